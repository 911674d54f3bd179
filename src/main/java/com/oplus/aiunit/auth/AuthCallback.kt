package com.oplus.aiunit.auth

/**
 * 鉴权结果的获取
 */
interface AuthCallback {
    /**
     * 鉴权成功回调
     */
    fun onSuccess()

    /**
     * 鉴权失败回调
     * @param code 鉴权失败错误码
     */
    fun onFail(code: Int)
}
