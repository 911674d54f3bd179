package com.oplus.aisubsystem.sdk.api.callback

/**
 * 连接的状态change回调接口类
 */
interface ConnectionCallback {

    /**
     * Service服务异常断开
     */
    fun onServiceDisconnected()

    /**
     * Service服务异常死亡
     */
    fun onBinderDied()

    /**
     * 服务成功连接AIUnit的Service
     */
    fun onServiceConnected()

    /**
     * Service服务连接失败
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    fun onServiceConnectFailed(errCode: Int, errMsg: String?)
}
