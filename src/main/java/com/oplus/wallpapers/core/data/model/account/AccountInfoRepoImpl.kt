/*
 * Forwards every AccountInfoRepo call straight to the AccountHelper object and keeps no state of
 * its own; as a Kotlin object it exists once per process.
 */
package com.oplus.wallpapers.core.data.model.account

import android.content.Context
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.platform.usercenter.account.ams.ILogoutCallback

object AccountInfoRepoImpl : AccountInfoRepo {

    private fun getAccountHelper() = AccountHelper

    /**
     * A null country or ssoId from AccountHelper becomes an empty string, so callers always get a
     * non-null String.
     */
    override fun getCountry() = getAccountHelper().country.orEmpty()

    override fun getSSOID() = getAccountHelper().ssoId.orEmpty()

    override fun initAccountSDK(context: Context) {
        getAccountHelper().initAccountSdk(context)
    }

    override fun registerLogOutCallBack(callBack: ILogoutCallback) {
        getAccountHelper().addLogoutCallback(callBack)
    }

    override fun unregisterLogoutCallback(callBack: ILogoutCallback) {
        getAccountHelper().removeLogoutCallback(callBack)
    }

    override fun showPageLogin(context: Context, callBack: AccountHelper.LoginResultListener) {
        getAccountHelper().showLoginPage(context, callBack)
    }

    override fun checkLogin(
        context: Context,
        applicationContext: Context,
        callBack: AccountHelper.LoginResultListener
    ) {
        // checkLogin maps to AccountHelper.ensureLogin and passes both contexts on unchanged.
        getAccountHelper().ensureLogin(context, applicationContext, callBack)
    }
}
