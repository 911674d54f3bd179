/*
 * Sends intents straight to AcIDAccountOperateReceiver.onReceive and checks how logout actions
 * reach listeners and the account state. setUp initialises AcAccountManager, registers a counting
 * ILogoutCallback and signs in, so each test starts logged in with zero logouts. tearDown removes
 * the callback from AcIDAccountOperateReceiver.logoutCallbacks and signs out. Both the plain and
 * the xor8 logout action must fire the callback exactly once, while any other action leaves the
 * count and the login untouched.
 */
package com.platform.usercenter.account.ams.broadcast

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.ILogoutCallback
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.common.constants.AccountLoginStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AcIDAccountOperateReceiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var logouts = 0
    private val callback = ILogoutCallback { logouts++ }

    @Before
    fun setUp() {
        AcAccountManager.init(context, AcAccountConfig.Builder().setAppId("app").create())
        AcAccountManager.registerLogoutCallback(callback)
        AcAccountManager.signIn("1001", "CN")
    }

    @After
    fun tearDown() {
        AcIDAccountOperateReceiver.logoutCallbacks.remove(callback)
        AcAccountManager.signOut()
    }

    /**
     * Polls every 10 ms for up to 2 s and returns early once the status leaves LOGIN. It never
     * fails by itself, so a timeout shows up as the assertion after it failing.
     */
    private fun awaitSignedOut() {
        val deadline = System.currentTimeMillis() + 2000
        while (AcAccountManager.getAccountLoginStatus() == AccountLoginStatus.LOGIN &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(10)
        }
    }

    @Test
    fun logoutBroadcastTellsListenersAndClearsTheAccount() {
        AcIDAccountOperateReceiver().onReceive(context, Intent(AcConstants.ACTION_USERCENTER_ACCOUNT_LOGOUT))
        assertEquals(1, logouts)
        awaitSignedOut()
        assertEquals(AccountLoginStatus.LOGOUT, AcAccountManager.getAccountLoginStatus())
    }

    @Test
    fun xor8FormOfTheActionIsAlsoALogout() {
        AcIDAccountOperateReceiver().onReceive(context, Intent(AcConstants.getProviderUsercenterAccountLogoutXor8()))
        assertEquals(1, logouts)
    }

    @Test
    fun otherActionsAreIgnored() {
        AcIDAccountOperateReceiver().onReceive(context, Intent("com.example.OTHER"))
        assertEquals(0, logouts)
        assertEquals(AccountLoginStatus.LOGIN, AcAccountManager.getAccountLoginStatus())
    }
}
