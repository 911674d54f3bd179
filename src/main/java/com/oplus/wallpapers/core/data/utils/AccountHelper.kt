/*
 * Wraps the account SDK behind one object: initAccountSdk sets the SDK up and records whether that
 * worked, and the login entry points check that record before calling the SDK. ensureLogin chooses
 * a path from token presence: with a token it fetches account info, which can fall through to a
 * token refresh and then to a login depending on the error code; without one it logs in directly.
 * Each path reports through LoginResultListener and, on success, caches the ssoid and country. SDK
 * logout events clear that cache and are passed on to registered listeners.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.widget.Toast
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.SystemProperties
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.ILogoutCallback
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.common.constants.AccountLoginStatus
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountHelper {
    const val RESPONSE_ERROR_CODE_CALLED_TOO_FREQUENTLY = -2016

    private const val TAG = "AccountLoginHelper"

    /**
     * Holds one of the STATE_INIT_* values and stays STATE_INIT_UN_KNOW until initAccountSdk runs;
     * login paths and isLoggedIn require STATE_INIT_SUCCESS.
     */
    private var initAccountHelperState = StateDefine.STATE_INIT_UN_KNOW
    /**
     * Copy-on-write, so notifyLogout iterates a snapshot and a listener may add or remove itself
     * inside onLogout without a ConcurrentModificationException.
     */
    private val logoutCallbacks = CopyOnWriteArrayList<ILogoutCallback>()
    private val accountCallBack = ILogoutCallback { notifyLogout() }

    /**
     * 认证sdk ak
     */
    private const val AC_ACCOUNT_APP_ID = "YOUR_APP_ID"
    private const val AC_ACCOUNT_APP_KEY = "YOUR_APP_KEY"
    private const val AC_ACCOUNT_APP_ID_TEST = "YOUR_TEST_APP_ID"
    private const val AC_ACCOUNT_APP_KEY_TEST = "YOUR_TEST_APP_KEY"
    private const val WALLPAPER_ACCOUNT_ENV_KEY = "wallpaper_account_env"

    /**
     * Set from the last successful login, token refresh or account info response; reset to null
     * when ensureLogin starts and on every logout.
     */
    var ssoId: String? = null
        private set
    /**
     * errorMessage and errorCode keep the last failed response; a later success does not reset
     * them, so they can describe an earlier failure.
     */
    var errorMessage: String? = null
        private set
    var errorCode = -1
        private set
    var country: String? = null
        private set

    /**
     * Init and token states are separate groups that reuse 0 and -1, so a value only means
     * something against constants of its own group.
     */
    private object StateDefine {
        const val STATE_INIT_FAILED = 0
        const val STATE_INIT_SUCCESS = 1
        const val STATE_INIT_UN_KNOW = -1
        const val STATE_TOKEN_EXIST = 0
        const val STATE_TOKEN_NOT_EXIST = 1
        const val STATE_TOKEN_UN_KNOW = -1
    }

    /**
     * 初始化登录sdk
     * @param context 初始化sdk的环境的Context
     */
    fun initAccountSdk(context: Context) {
        // Both branches build a config with a 2000 ms timeout, init the SDK and register the
        // logout callback; the test branch also switches the client environment and shows a toast.
        // Success is recorded only after all of that returns, and only IllegalStateException marks
        // init as failed.
        try {
            if (isTestEnv(context)) {
                val acAccountConfig = AcAccountConfig.Builder()
                    .setAppId(AC_ACCOUNT_APP_ID_TEST)
                    .setAppKey(AC_ACCOUNT_APP_KEY_TEST)
                    .setTimeout(2000L)
                    .create()
                AcAccountManager.init(context, acAccountConfig)
                AcAccountManager.registerLogoutCallback(accountCallBack)
                AcAccountManager.getClient(AC_ACCOUNT_APP_ID).switchEnv(1, false)
                showTestEnvToast(context)
                LogUtils.warn(TAG, "initAccountSDK in Test Env!!!")
            } else {
                val accountConfig = AcAccountConfig.Builder()
                    .setAppId(AC_ACCOUNT_APP_ID)
                    .setAppKey(AC_ACCOUNT_APP_KEY)
                    .setTimeout(2000L)
                    .create()
                AcAccountManager.init(context, accountConfig)
                AcAccountManager.registerLogoutCallback(accountCallBack)
            }
            initAccountHelperState = StateDefine.STATE_INIT_SUCCESS
            LogUtils.debug(TAG, "AccountLoginHelper init success")
        } catch (e: IllegalStateException) {
            LogUtils.error(TAG, "AccountLoginHelper init error:" + e.message)
            initAccountHelperState = StateDefine.STATE_INIT_FAILED
        }
    }

    /**
     * Checks the local init state first, so before a successful init this is false without asking
     * the SDK.
     */
    fun isLoggedIn(): Boolean =
        initAccountHelperState == StateDefine.STATE_INIT_SUCCESS &&
                AcAccountManager.getAccountLoginStatus() == AccountLoginStatus.LOGIN

    fun addLogoutCallback(callBack: ILogoutCallback) {
        logoutCallbacks.add(callBack)
    }

    fun removeLogoutCallback(callBack: ILogoutCallback) {
        logoutCallbacks.remove(callBack)
    }

    fun ensureLogin(context: Context, applicationContext: Context, callBack: LoginResultListener) {
        // Clears the cached ssoId and country, so they stay null unless this attempt succeeds.
        saveAccountInfo()
        if (initAccountHelperState == StateDefine.STATE_INIT_SUCCESS) {
            // Example: with a token, getAccountInfo answering 4041 starts a token refresh; if that
            // answers 4042, startLogin runs with applicationContext, the context fetchAccountInfo
            // carries. An unknown token state ends in onFailure(false).
            when (queryTokenState()) {
                StateDefine.STATE_TOKEN_EXIST ->
                    fetchAccountInfo(applicationContext, callBack)

                StateDefine.STATE_TOKEN_NOT_EXIST ->
                    startLogin(context, callBack)

                else -> callBack.onFailure(false)
            }
        } else {
            callBack.onFailure(false)
        }
    }

    /**
     * @param context 显示页面的Context
     * @param callBack 登录回调
     */
    fun showLoginPage(context: Context, callBack: LoginResultListener) {
        LogUtils.debug(TAG, "showPageLogin  initAccountHelperState:$initAccountHelperState")
        // Unlike ensureLogin, this skips the token check and goes straight to the SDK login,
        // passing true where startLogin passes false.
        if (initAccountHelperState != StateDefine.STATE_INIT_SUCCESS) {
            callBack.onFailure(false)
            return
        }

        try {
            AcAccountManager.getClient(AC_ACCOUNT_APP_ID).login(context, true, object : AcCallback<AcApiResponse<AcAccountToken>> {
                override fun call(response: AcApiResponse<AcAccountToken>) {
                    LogUtils.debug(TAG, "showPageLogin  call")
                    if (response.isSuccess) {
                        saveAccountInfo(response.data?.ssoid, response.data?.country)
                        callBack.onSuccess()
                    } else {
                        LogUtils.debug(TAG, "AccountLoginHelper showPageLogin call error response.code:" + response.getCode() + "  response.msg:" + response.getMsg())
                        errorMessage = response.msg
                        errorCode = response.getCode()
                        // Only the six codes -317001 through -317006 make onFailure receive true;
                        // every other failure code gives false.
                        val isLoginPageError =
                            response.getCode() == -317001 ||
                            response.getCode() == -317002 ||
                            response.getCode() == -317003 ||
                            response.getCode() == -317004 ||
                            response.getCode() == -317005 ||
                            response.getCode() == -317006
                        callBack.onFailure(isLoginPageError)
                    }
                }
            })
        } catch (e1: NullPointerException) {
            // A NullPointerException from the client is only logged; the listener then gets no
            // callback at all.
            LogUtils.error(TAG, "AccountLoginHelper login error:" + e1.message)
        }
    }

    /**
     * True only when the system property persist.sys.assert.panic is true and the secure setting
     * wallpaper_account_env is nonzero; either alone keeps the production config.
     */
    private fun isTestEnv(context: Context): Boolean =
        SystemProperties.getBoolean("persist.sys.assert.panic", false) &&
                SecureSettingsUtils.getSecureInt(
                    context.contentResolver,
                    WALLPAPER_ACCOUNT_ENV_KEY,
                    0
                ) != 0

    /**
     * Returns whether the code was handled: 4041 hands the listener to a token refresh, and the
     * caller must return without reporting a failure.
     */
    private fun refreshTokenIfNeeded(code: Int, context: Context, callBack: LoginResultListener): Boolean {
        if (code == 4041) {
            startTokenRefresh(context, callBack)
            return true
        }
        return false
    }

    /**
     * Codes 4042 and 4043 hand the listener to a fresh startLogin; returning true makes the caller
     * stop so the listener is not notified twice.
     */
    private fun loginIfNeeded(code: Int, context: Context, callBack: LoginResultListener): Boolean {
        if (code == 4042 || code == 4043) {
            startLogin(context, callBack)
            return true
        }
        return false
    }

    /**
     * Clears the cached account data before notifying, so a listener reading ssoId in onLogout
     * sees null.
     */
    private fun notifyLogout() {
        saveAccountInfo()
        for (callBack in logoutCallbacks) {
            callBack.onLogout()
        }
    }

    private fun fetchAccountInfo(context: Context, callBack: LoginResultListener) {
        try {
            LogUtils.debug(TAG, "getAccountInfo")
            AcAccountManager.getClient(AC_ACCOUNT_APP_ID).getAccountInfo(object : AcCallback<AcApiResponse<AcAccountInfo>> {
                override fun call(response: AcApiResponse<AcAccountInfo>) {
                    LogUtils.debug(TAG, "getAccountInfo  call")
                    if (response.isSuccess) {
                        saveAccountInfo(response.data?.ssoid, response.data?.country)
                        callBack.onSuccess()
                    } else {
                        // Login codes are checked before the refresh code; a code matched by
                        // neither is stored and reported as onFailure(false).
                        if (loginIfNeeded(response.getCode(), context, callBack)) {
                            return
                        }
                        if (refreshTokenIfNeeded(response.getCode(), context, callBack)) {
                            return
                        }
                        LogUtils.debug(TAG, "AccountLoginHelper getAccountInfo call error response.code:" + response.getCode() + "  response.msg:" + response.getMsg())
                        errorMessage = response.msg
                        errorCode = response.getCode()
                        callBack.onFailure(false)
                    }
                }
            })
        } catch (e1: NullPointerException) {
            LogUtils.error(TAG, "AccountLoginHelper login error:" + e1.message)
        }
    }

    /**
     * A refresh failure can still escalate to login through 4042 or 4043, but login never calls
     * back into refresh, so the info, refresh, login chain cannot loop.
     */
    private fun startTokenRefresh(context: Context, callBack: LoginResultListener) {
        try {
            LogUtils.debug(TAG, "refreshToken")
            AcAccountManager.getClient(AC_ACCOUNT_APP_ID).refreshToken(object : AcCallback<AcApiResponse<AcAccountToken>> {
                override fun call(response: AcApiResponse<AcAccountToken>) {
                    LogUtils.debug(TAG, "refreshToken  call")
                    if (response.isSuccess) {
                        saveAccountInfo(response.data?.ssoid, response.data?.country)
                        callBack.onSuccess()
                    } else {
                        if (loginIfNeeded(response.getCode(), context, callBack)) {
                            return
                        }
                        LogUtils.debug(TAG, "AccountLoginHelper refreshToken call error response.code:" + response.getCode() + "  response.msg:" + response.getMsg())
                        errorMessage = response.msg
                        errorCode = response.getCode()
                        callBack.onFailure(false)
                    }
                }
            })
        } catch (e1: NullPointerException) {
            LogUtils.error(TAG, "AccountLoginHelper login error:" + e1.message)
        }
    }

    /**
     * Returns STATE_TOKEN_UN_KNOW both when init has not succeeded and when the client throws, so
     * callers cannot tell those cases apart.
     */
    private fun queryTokenState(): Int {
        if (initAccountHelperState == StateDefine.STATE_INIT_SUCCESS) {
            try {
                return if (AcAccountManager.getClient(AC_ACCOUNT_APP_ID).isTokenExist) {
                    StateDefine.STATE_TOKEN_EXIST
                } else {
                    StateDefine.STATE_TOKEN_NOT_EXIST
                }
            } catch (e1: NullPointerException) {
                LogUtils.error(TAG, "AccountLoginHelper isTokenExist error:" + e1.message)
                return StateDefine.STATE_TOKEN_UN_KNOW
            }
        } else {
            LogUtils.error(TAG, "AccountLoginHelper isTokenExist not init")
            return StateDefine.STATE_TOKEN_UN_KNOW
        }
    }

    private fun startLogin(context: Context, callBack: LoginResultListener) {
        try {
            LogUtils.debug(TAG, "login")
            AcAccountManager.getClient(AC_ACCOUNT_APP_ID).login(context, false, object : AcCallback<AcApiResponse<AcAccountToken>> {
                override fun call(response: AcApiResponse<AcAccountToken>) {
                    LogUtils.debug(TAG, "login  call")
                    if (response.isSuccess) {
                        saveAccountInfo(response.data?.ssoid, response.data?.country)
                        callBack.onSuccess()
                    } else {
                        // -2007 is the one login failure routed to onNeedRegister, and it leaves
                        // errorCode and errorMessage untouched.
                        if (response.getCode() == -2007) {
                            callBack.onNeedRegister()
                        } else {
                            LogUtils.debug(TAG, "AccountLoginHelper login call error response.code:" + response.getCode() + "  response.msg:" + response.getMsg())
                            errorMessage = response.msg
                            errorCode = response.getCode()
                            callBack.onFailure(false)
                        }
                    }
                }
            })
        } catch (e1: NullPointerException) {
            LogUtils.error(TAG, "AccountLoginHelper login error:" + e1.message)
        }
    }

    private fun showTestEnvToast(context: Context) {
        // Toast must be shown from the main thread, so it is launched on Dispatchers.Main; the
        // scope is made per call and never cancelled.
        val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            Toast.makeText(context, "壁纸在账号测试环境", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Both parameters default to null, so a call without arguments clears the cached ssoId and
     * country.
     */
    private fun saveAccountInfo(id: String? = null, countryCode: String? = null) {
        ssoId = id
        country = countryCode
    }

    /**
     * On the shown paths each handled SDK response triggers exactly one of these; the onFailure
     * flag is true only for the login-page codes in showLoginPage.
     */
    interface LoginResultListener {
        fun onSuccess()
        fun onFailure(isLoginPageError: Boolean)
        fun onNeedRegister()
    }

    enum class LoginState {
        DEFAULT,
        LOGIN_LOADING,
        LOGIN_SUCCESS,
        LOGIN_ERROR,
        LOGIN_OUT,
        LOGIN_NETWORK_ERROR
    }
}
