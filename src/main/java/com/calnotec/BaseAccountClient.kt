/*
 * Base class for account clients that switches the account environment and serves H5 and SDK
 * tokens. switchEnv runs three steps in order: it sets the NetworkManager default oversea flag,
 * passes the raw env value to AccountEnvSwitch through reflection, then re-inits
 * AccountAgentClient with the mapped ENV. Both token getters delegate to the same
 * AccountTokenManager call.
 */
package com.calnotec

import android.content.Context
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.clients.IAcAccountClient
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

abstract class BaseAccountClient(mContext: Context) : IAcAccountClient {

    /**
     * Simple name of the runtime subclass, so log lines name the concrete client.
     */
    @JvmField
    val tag = this::class.java.simpleName
    @JvmField
    var context: Context = mContext

    override fun switchEnv(envValue: Int, isOpOverSea: Boolean?): Boolean {
        if (isOpOverSea == null) {
            // The derived flag is true only when isRed, sIsExp and a version code of at least
            // 82800 all hold. For example, a version code of 82799 gives false.
            val isOp =
                UCDeviceInfoUtil.isRed(context) && UCRuntimeEnvironment.sIsExp && ApkInfoHelper.getVersionCode(
                    context,
                    UCCommonXor8Provider.getPkgnameOpHtXor8()
                ) >= 82800
            AcLogUtil.i(tag, "set isOverseaOp $isOp")
            NetworkManager.getInstance(context).setDefaultEnv(isOp)
            setAccountEnv(envValue, isOp)
        } else {
            NetworkManager.getInstance(context).setDefaultEnv(isOpOverSea)
            setAccountEnv(envValue, isOpOverSea)
        }
        // The mapping is 1 to test 1, 2 to test 3, 3 to dev and 4 to pre. Any other value,
        // including 0 or a negative, means release.
        val realEnv = when (envValue) {
            1 -> AccountSDKConfig.ENV.ENV_TEST_1
            2 -> AccountSDKConfig.ENV.ENV_TEST_3
            3 -> AccountSDKConfig.ENV.ENV_DEV
            4 -> AccountSDKConfig.ENV.ENV_PRE
            else -> AccountSDKConfig.ENV.ENV_RELEASE
        }
        val config = AccountAgentClient.get().config
        // Re-init happens only if AccountAgentClient already has a config. The builder receives
        // the caller's isOpOverSea, which stays null even when a flag was derived above.
        config?.let {
            val newConfig =
                it.newBuilder().context(context).env(realEnv).setOverseaOp(isOpOverSea).create()
            AccountAgentClient.get().init(newConfig)
        }
        AcLogUtil.i(
            tag,
            "switchEnv env: $envValue, realEnv: $realEnv, isOpOverSea: $isOpOverSea"
        )
        // Returns false on every path, whatever the outcome.
        return false
    }

    override fun getH5Token(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i(tag, "getH5Token")
        AccountTokenManager.getInstance(context).getAccountTokenAsync(callback)
    }

    override fun getSdkToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        AcLogUtil.i(tag, "getSdkToken")
        // Same call as getH5Token; the two token kinds are not told apart here.
        AccountTokenManager.getInstance(context).getAccountTokenAsync(callback)
    }

    fun setAccountEnv(value: Int, isOverSea: Boolean?) {
        // Any failure, such as a missing class or method, is caught and only logged. A null
        // isOverSea would make invoke throw on the primitive boolean parameter, but switchEnv
        // always passes a non-null value.
        try {
            val clazz =
                Class.forName("com.platform.usercenter.env.AccountEnvSwitch")
            val setEnvMethod = clazz.getMethod(
                "setEnv",
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType
            )
            setEnvMethod.invoke(clazz.newInstance(), value, isOverSea)
        } catch (e: Throwable) {
            AcLogUtil.e(tag, "find AccountEnvSwitch error! $e")
        }
    }
}
