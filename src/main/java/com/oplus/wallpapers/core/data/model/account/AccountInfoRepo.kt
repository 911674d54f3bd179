/*
 * Declares account operations: reading the country and the SSOID, starting the account SDK, adding
 * and removing logout callbacks, and showing or checking login with the outcome sent to a
 * LoginResultListener.
 */
package com.oplus.wallpapers.core.data.model.account

import android.content.Context
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.platform.usercenter.account.ams.ILogoutCallback

interface AccountInfoRepo{

    fun getCountry(): String

    fun getSSOID(): String

    fun initAccountSDK(context: Context)

    fun registerLogOutCallBack(callBack: ILogoutCallback)

    fun unregisterLogoutCallback(callBack: ILogoutCallback)

    fun showPageLogin(context: Context, callBack: AccountHelper.LoginResultListener)

    fun checkLogin(
        context: Context,
        applicationContext: Context,
        callBack: AccountHelper.LoginResultListener
    )
}
