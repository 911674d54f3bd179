/*
 * Routes every IAcAccountClient call through dispatch, which picks one backend per call: the guest
 * client when either SDK reports guest mode, the binder-backed AccountClientImpl when the account
 * provider exists, and otherwise the shared client from AccountManagerHolder. Before that last
 * fallback, dispatch may load an agent by reflection and register it with AccountAgent. Each
 * public method hands dispatch two lambdas. One turns an error code and message into a result, and
 * the other forwards the call to the chosen client. opAgent is the only state that changes across
 * calls.
 */
package com.calnotec

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentInterface
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.IAcAccountClient
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcMD5Util
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import java.util.Locale

/**
 * appId selects the AcAccountConfig read during dispatch; mContext is used for the provider
 * lookup, package checks, agent registration and client creation.
 */
class AcAccountClientWrapper(private val appId: String, private var mContext: Context) :
    IAcAccountClient {

    /**
     * Created only on the first dispatch that finds guest mode.
     */
    private val guestClient by lazy {
        GuestAccountClient()
    }

    /**
     * Stays null until the device checks pass and reflection succeeds; while it is null, every
     * dispatch that reaches the fallback repeats the brand and package checks.
     */
    private var opAgent: AccountAgentInterface? = null

    /**
     * Created only when the provider exists, so it is never built on devices that always use the
     * fallback or guest path.
     */
    private val accountClient by lazy {
        AccountClientImpl(appId, mContext)
    }

    /**
     * Checks run in a fixed order, so guest mode wins even when the provider exists. On success it
     * calls onClient exactly once, synchronously. It calls onError only when agent loading throws,
     * and then returns without reaching the fallback client.
     */
    private fun dispatch(onError: (Int, String) -> Unit, onClient: (IAcAccountClient) -> Unit) {
        // 进入游客模式
        if (AcAccountManager.isGuest() || AccountAgent.isGuest(null)) {
            onClient(guestClient)
            return
        }
        // 优先走客户端
        if (BinderProvider.isProviderExist(mContext)) {
            onClient(accountClient)
            return
        }
        // 初始化opAgent
        if (opAgent == null) {
            // 按品牌的MD5判断是否为OP设备
            val isOpBrand = try {
                val brand = Build.BRAND
                TextUtils.equals(
                    "5836b6c1f251363d1ebc8e1c2e1fb9b9",
                    AcMD5Util.md5Hex(brand.uppercase(Locale.getDefault()))
                )
            } catch (t: Throwable) {
                AcLogUtil.e("AcApkUtils", "isOpDevice failed $t")
                false
            }
            // Both the brand match and the installed package are required; if either fails, the
            // code skips straight to the fallback client with opAgent still null.
            if (isOpBrand && AcPackageUtil.isPackageInstalled(mContext, AcConstants.PACKAGE_NAME_OPS_ACCOUNT)) {
                AcLogUtil.i(TAG, "try to init opAgent")
                // A missing config for appId yields false here.
                val isOpHeytap = AcAccountManager.getConfig(appId)?.isOpHeytap == true
                // Must run before sIsExp is read on the next branch.
                UCRuntimeEnvironment.init(mContext)
                AcLogUtil.i(TAG, "initOpAgent，try to initial opAgent, isHt? $isOpHeytap")
                try {
                    // For example, with sIsExp true and isOpHeytap false, the first class is built
                    // with true; with both false, the second class is built with its no-argument
                    // constructor.
                    opAgent =
                        if (UCRuntimeEnvironment.sIsExp || isOpHeytap) {
                            AcLogUtil.i(TAG, "initOpAgent，try to init opAccount")
                            Class.forName("com.heytap.OPAccountAgentWrapper").getConstructor(Boolean::class.java)
                                .newInstance(!isOpHeytap) as AccountAgentInterface
                        } else {
                            AcLogUtil.i(TAG, "initOpAgent，try to init opOwn")
                            Class.forName("com.heytap.opsdk.OPOwnAccountAgentWrapper")
                                .newInstance() as AccountAgentInterface
                        }
                    // Registration happens only after construction and the cast both succeed.
                    opAgent?.let { AccountAgent.register(mContext, it) }
                } catch (t: Throwable) {
                    // opAgent remains null after this failure, so the next dispatch attempts
                    // loading again.
                    AcLogUtil.e(TAG, "find opAgent error! $t")
                    // 未找到opAgent时处理
                    ResponseEnum.ERROR_GET_OP_AGENT_ERROR.let { it -> onError(it.code, it.remark) }
                    return
                }
            }
        }
        // The timeout is reapplied on every fallback call, so config changes take effect; a null
        // config uses DEFAULT_REQ_TIMEOUT.
        val config = AcAccountManager.getConfig(appId)
        AccountManagerHolder.manager.getClient(mContext).accountClient
            .setTimeout(config?.timeout ?: AcAccountConfig.DEFAULT_REQ_TIMEOUT)
        onClient(AccountManagerHolder.manager.getClient(mContext))
    }

    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.getAccountInfo(callback)
        })
    }

    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        // Both lambdas run synchronously inside dispatch, so response holds whatever they assigned
        // when it is returned.
        var response: AcApiResponse<AcAccountToken> =
            AcApiResponse(ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.code, ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.remark)
        dispatch({ code, msg -> response = AcApiResponse(code, msg) }, { client ->
            response = client.accountToken
        })
        return response
    }

    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.getAccountTokenAsync(callback)
        })
    }

    override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.getH5Token(callback)
        })
    }

    override fun getId(): AcApiResponse<String> {
        // Same pattern as getAccountToken: the error lambda or the client's id overwrites the
        // seeded response before return.
        var response: AcApiResponse<String> =
            AcApiResponse(ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.code, ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.remark)
        dispatch({ code, msg -> response = AcApiResponse(code, msg) }, { client ->
            response = client.id
        })
        return response
    }

    override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.getSdkToken(callback)
        })
    }

    override fun isTokenExist(): Boolean {
        var res = false
        // The error lambda ignores its arguments, so an agent-loading failure is reported only as
        // false.
        dispatch({ _, _ -> }, { client ->
            res = client.isTokenExist
        })
        return res
    }

    override fun login(
        context: Context,
        isShowPage: Boolean,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.login(context, isShowPage, callback)
        })
    }

    override fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        request: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>
    ) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.loginWithParam(context, isShowPage, request, callback)
        })
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        dispatch({ code, msg -> callback.call(AcApiResponse(code, msg)) }, { client ->
            client.refreshToken(callback)
        })
    }

    override fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean {
        var response = false
        // An agent-loading failure is swallowed here too, leaving false as the result.
        dispatch({ _, _ -> }, { client -> response = client.switchEnv(env, isOpOverSea) })
        return response
    }

    companion object {
        /**
         * Used for this class's log lines.
         */
        private const val TAG = "AcClientWrapper"
    }
}
