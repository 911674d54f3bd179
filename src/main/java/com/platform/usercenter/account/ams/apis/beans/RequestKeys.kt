package com.platform.usercenter.account.ams.apis.beans

/**
 * 此类内常量主要用来进程鉴权方法调用时传递的请求头
 */
object RequestKeys {

    /**
     * 获取账号信息的请求头
     */
    const val REQUEST_ACCOUNT_INFO = "REQUEST_ACCOUNT_INFO"

    /**
     * 获取账号token的请求头
     */
    const val REQUEST_GET_ACCOUNT_TOKEN = "REQUEST_GET_ACCOUNT"

    /**
     * 刷新账号token的请求头
     */
    const val REQUEST_REFRESH_TOKEN = "REQUEST_REFRESH_TOKEN"

    //获取用户信息
    const val REQUEST_GET_USER_INFO = "REQUEST_GET_USER_INFO"

    //鉴权登录
    const val REQUEST_AUTH_SIGN_IN = "REQUEST_AUTH_SIGN_IN"
}
