/*
 * Reacts to account logout broadcasts. onReceive matches the intent action against two logout
 * action values from AcConstants. On a match, dispatchLogout hands data clearing to
 * AcRequestHelper.clearLogoutData through AcThreadPoolUtils.runOnIoThread, then calls onLogout on
 * every listener in the companion's logoutCallbacks list. That list is static, so listeners added
 * there are shared by every receiver instance.
 */
package com.platform.usercenter.account.ams.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.platform.usercenter.account.ams.ILogoutCallback
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper
import com.platform.usercenter.common.util.AcThreadPoolUtils
import com.platform.usercenter.tools.algorithm.XORUtils
import kotlin.jvm.JvmField

class AcIDAccountOperateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent!!.action
        // The action is logged only after XORUtils.encrypt with key 8, not as plain text.
        AcLogUtil.i(
            "AcAccountOperateReceiver",
            "onReceive action = " + XORUtils.encrypt(action, 8) + ",RECEIVER PKG = " + context.packageName
        )
        if (!TextUtils.isEmpty(action) && (AcConstants.getProviderUsercenterAccountLogoutXor8() == action || AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT == action)) {
            dispatchLogout(context)
        }
    }

    fun dispatchLogout(context: Context) {

        AcLogUtil.i("AcAccountOperateReceiver", "receive logout and verify clear data")
        //清除数据
        AcThreadPoolUtils.runOnIoThread {
            clearDataOnIoThread(context)
        }

        //回调给业务层
        AcLogUtil.i("AcAccountOperateReceiver", "callback to biz. size: ${logoutCallbacks.size}")
        for (back: ILogoutCallback in logoutCallbacks) {
            // Runs on the caller's thread, and this method does not wait for the clearing task
            // first.
            back.onLogout()
        }
    }


    companion object {
        @JvmField
        var logoutCallbacks: ArrayList<ILogoutCallback> = ArrayList()

        /**
         * 清除账户管理相关的数据
         */
        private fun clearDataOnIoThread(mContext: Context) {
            AcRequestHelper.clearLogoutData(mContext)
        }
    }

}
