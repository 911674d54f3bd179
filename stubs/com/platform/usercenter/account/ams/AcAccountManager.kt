// Stand-in for the account SDK's entry point: no account service here, so it answers signed out unless a test signs in.
package com.platform.usercenter.account.ams

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver
import com.platform.usercenter.account.ams.clients.IAcAccountClient
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.constants.AccountLoginStatus

object AcAccountManager {
    private var config: AcAccountConfig? = null

    @Volatile
    private var account: AcAccountToken? = null

    @JvmStatic
    fun init(context: Context, config: AcAccountConfig) {
        this.config = config
    }

    @JvmStatic
    fun getConfig(): AcAccountConfig? = config

    @JvmStatic
    fun registerLogoutCallback(callback: ILogoutCallback) {
        AcIDAccountOperateReceiver.logoutCallbacks.add(callback)
    }

    @JvmStatic
    fun isGuest(): Boolean = false

    @JvmStatic
    fun getAccountLoginStatus(): AccountLoginStatus =
        if (account != null) AccountLoginStatus.LOGIN else AccountLoginStatus.LOGOUT

    @JvmStatic
    fun getClient(appId: String): IAcAccountClient {
        checkNotNull(config) { "AcAccountManager.init not called" }
        return Client
    }

    /** Signs an account in, as a test does in place of the account app. */
    @JvmStatic
    fun signIn(ssoid: String, country: String) {
        account = AcAccountToken(ssoid, country, "token-$ssoid")
    }

    /** Drops the signed-in account, as the account app's logout does. */
    @JvmStatic
    fun signOut() {
        account = null
    }

    private object Client : IAcAccountClient {
        private fun notSignedIn() =
            AcApiResponse<AcAccountToken>(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark)

        override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
            val token = account
            callback.call(
                if (token == null) {
                    AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark)
                } else {
                    AcApiResponse(ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark, AcAccountInfo(token.ssoid, token.country))
                }
            )
        }

        override fun getAccountToken(): AcApiResponse<AcAccountToken> {
            val token = account ?: return notSignedIn()
            return AcApiResponse(ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark, token)
        }

        override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
            callback.call(getAccountToken())
        }

        override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
            callback.call(getAccountToken())
        }

        override fun getId(): AcApiResponse<String> {
            val token = account
                ?: return AcApiResponse(ResponseEnum.ERROR_NOT_AUTH.code, ResponseEnum.ERROR_NOT_AUTH.remark)
            return AcApiResponse(ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark, token.ssoid)
        }

        override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
            callback.call(getAccountToken())
        }

        override fun isTokenExist(): Boolean = account != null

        /** There is no sign-in page here: only an account a test signed in is returned. */
        override fun login(context: Context, isShowPage: Boolean, callback: AcCallback<AcApiResponse<AcAccountToken>>) {
            callback.call(getAccountToken())
        }

        override fun loginWithParam(
            context: Context,
            isShowPage: Boolean,
            request: AcLoginParam?,
            callback: AcCallback<AcApiResponse<AcAccountToken>>
        ) {
            callback.call(getAccountToken())
        }

        override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
            callback.call(getAccountToken())
        }

        override fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean = true
    }
}
