package com.oplus.wallpapers.business.home.state

import com.oplus.wallpapers.core.data.model.bean.Result

/**
 * 首页数据加载状态。
 */
sealed class HomeLoadState {
    /** 空闲状态。 */
    object Idle : HomeLoadState()

    /**
     * 加载完成。
     * @param code 状态码
     * @param result 加载结果
     */
    class Loaded(
        private val code: Int,
        val result: Result<*>?
    ) : HomeLoadState()
}
