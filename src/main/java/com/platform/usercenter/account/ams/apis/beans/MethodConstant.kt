package com.platform.usercenter.account.ams.apis.beans

/**
 * 此类内常量主要用来跨进程调用方法时传递方法名
 */
object MethodConstant {
    //保存
    const val SAVE = "SAVE"

    //加载
    const val LOAD = "LOAD"

    //清理缓存
    const val CLEAR_CACHE = "CLEAR_CACHE"
}
