/*
 * Tracks the account login state behind the AI wallpaper clip-photo screen and lets the screen
 * start a login. Events sent to onReceiveEvent drive it: Select seeds a default state and, on
 * domestic devices, registers a logout listener. Drag opens the login page, and LoginCallback maps
 * the result to a LoginState. Refresh unregisters the listener. Each state change posts a copy of
 * the current state carrying the new login state and SSOID, and the nested factory builds the
 * model from the app-wide data service.
 */
package com.oplus.wallpapers.business.ai.aimanager.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.business.ai.aimanager.event.AiManagerEvent
import com.oplus.wallpapers.business.ai.aimanager.state.AiWallpaperLoginState
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.oplus.wallpapers.core.data.utils.AccountHelper.LoginState
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.platform.usercenter.account.ams.ILogoutCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class AiWallpaperClipPhotoViewModel(val context: Context, private val accountInfoRepo: AccountInfoRepo) :
    BaseViewModel<AiWallpaperLoginState, AiManagerEvent>() {

    companion object {
        private const val LOG_TAG = "AiWallpaperClipPhotoViewModel"
    }

    private val appContext: Context = context.applicationContext
    private val eventData: MutableLiveData<AiManagerEvent> = MutableLiveData()
    private var logoutCallback: ILogoutCallback? = null
    /**
     * Stays null until a Select event runs initData, which seeds the default only when no value is
     * present, so repeated Select events keep the current state.
     */
    private val viewStateData: MediatorLiveData<AiWallpaperLoginState> =
        MediatorLiveData<AiWallpaperLoginState>()

    init {
        init()
    }

    private fun initData() {
        // 初始化 state
        if (viewStateData.value == null) {
            viewStateData.value = AiWallpaperLoginState.createDefault()
        }

        // The logout listener is registered and the missing-account check is made only when the
        // system area reads "domestic"; elsewhere only the default state is set.
        if (DeviceUtils.getSystemExtArea() == "domestic") {
            val callback = object : ILogoutCallback {
                override fun onLogout() {
                    logoutCallback = this
                    updateLoginState(LoginState.LOGIN_OUT, accountInfoRepo.getSSOID())
                }
            }
            // Kept so the callback can be unregistered later
            logoutCallback = callback
            accountInfoRepo.registerLogOutCallBack(callback)
            // A null SSOID means no account is signed in, so the state is marked LOGIN_OUT at once
            // rather than waiting for a logout callback.
            if (accountInfoRepo.getSSOID() == null) {
               updateLoginState(LoginState.LOGIN_OUT, accountInfoRepo.getSSOID())
            }
        }
    }

    private fun showLoginPage() {
        // Runs on Dispatchers.IO, so the login page request leaves the
        // main thread; results come back through LoginCallback.
        viewModelScope.launch(Dispatchers.IO) {
            accountInfoRepo.showPageLogin(context, LoginCallback(this@AiWallpaperClipPhotoViewModel))
        }
    }

    private fun updateLoginState(loginState: LoginState, ssoid: String?) {
        LogUtils.log(LOG_TAG, "updateLoginState loginState:$loginState   ssoid:$ssoid  ")
        // postValue lets login callbacks arriving off the main thread update the state. Because it
        // copies the current value, the posted value is null if no Select event has seeded the
        // state yet.
        viewStateData.postValue(viewStateData.value?.copy(loginState, ssoid))
    }

    /**
     * Reads the SSOID straight from the repository, so it can differ from the one held in the view
     * state.
     */
    fun getSsoId(): String? {
        return accountInfoRepo.getSSOID()
    }

    /**
     * Re-reads the SSOID on every result. Network failures become LOGIN_NETWORK_ERROR, while other
     * failures and a required registration both become LOGIN_ERROR.
     */
    class LoginCallback(private val model: AiWallpaperClipPhotoViewModel) : AccountHelper.LoginResultListener {
        override fun onSuccess() {
            model.updateLoginState(LoginState.LOGIN_SUCCESS, model.accountInfoRepo.getSSOID())
        }

        override fun onFailure(isNetError: Boolean) {
            if (isNetError) {
                model.updateLoginState(LoginState.LOGIN_NETWORK_ERROR, model.accountInfoRepo.getSSOID())
            } else {
                model.updateLoginState(LoginState.LOGIN_ERROR, model.accountInfoRepo.getSSOID())
            }
        }

        override fun onNeedRegister() {
            model.updateLoginState(LoginState.LOGIN_ERROR, model.accountInfoRepo.getSSOID())
        }
    }


    override val event: MutableLiveData<AiManagerEvent>
        get() {
        return eventData
    }

    override val viewState: LiveData<AiWallpaperLoginState>
        get() {
        return viewStateData
    }

    /**
     * Events other than Select, Drag and Refresh are ignored.
     */
    override fun onReceiveEvent(viewEvent: AiManagerEvent) {
        if (viewEvent is AiManagerEvent.Select) {
            initData()
        } else if(viewEvent is AiManagerEvent.Drag){
            showLoginPage()
        } else if (viewEvent is AiManagerEvent.Refresh) {
            // Only the callback stored in logoutCallback is unregistered, and nothing happens if
            // Select never registered one.
            logoutCallback?.let {
                accountInfoRepo.unregisterLogoutCallback(it)
            }
        }
    }

    class AiWallpaperClipPhotoViewModelFactory : ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so every request gets this view model built from the
         * application instance. The !! throws if no IDataService is registered.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val application = AbsWallpapersApp.getInstance()
            val dataService = ServiceProvider.getService(IDataService::class.java)!!
            val accountInfoRepo = dataService.accountInfoRepo
            @Suppress("UNCHECKED_CAST")
            return AiWallpaperClipPhotoViewModel(application, accountInfoRepo
            ) as T
        }
    }
}
