/*
 * Turns AiVideoEvent values into work and exposes the results as LiveData: wallpaper records are
 * read from aiVideoWallpaperDaoRepo on the IO dispatcher and posted into viewState, and account
 * checks in accountInfoRepo report through listener callbacks into loginState. An Update event
 * should come first, because it seeds both states with defaults. Login updates copy the current
 * login state, so they post null until that seed exists. Deleting a wallpaper removes its files
 * and then its record, and the list is refreshed only by a later Load or Choose event.
 */
package com.oplus.wallpapers.business.ai.aimanager.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.business.ai.aimanager.event.AiVideoEvent
import com.oplus.wallpapers.business.ai.aimanager.state.AiWallpaperLoginState
import com.oplus.wallpapers.business.ai.aimanager.state.AiWallpaperViewState
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.platform.usercenter.account.ams.ILogoutCallback
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Reads getSSOID() on every access, so each callback posts the SSOID as it is at callback time,
 * not at launch.
 */
private val AccountInfoRepo.SSOID: String?
    get() = getSSOID()

class AiWallpaperManagerViewModel(
    val context: Context,
    private val aiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo,
    private val accountInfoRepo: AccountInfoRepo
) : BaseViewModel<AiWallpaperViewState, AiVideoEvent>() {

    // Passed to checkLogin together with the original context.
    private val appContext: Context = context.applicationContext
    private val eventLiveData = MutableLiveData<AiVideoEvent>()
    private val viewStateLiveData = MediatorLiveData<AiWallpaperViewState>()
    private val loginStateLiveData = MediatorLiveData<AiWallpaperLoginState>()
    // Holds at most one registered logout listener; checkLogin swaps it and Reload unregisters it.
    private var logoutCallback: ILogoutCallback? = null

    // Builds the ViewModel with the app instance as context and both repositories from
    // IDataService; each !! throws if the service is not registered.
    class AiWallpaperManagerViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val application: AbsWallpapersApp = AbsWallpapersApp.getInstance()
            val iDataService: IDataService = ServiceProvider.getService(IDataService::class.java)!!
            return AiWallpaperManagerViewModel(
                application,
                iDataService.aiVideoWallpaperDaoRepo,
                ServiceProvider.getService(IDataService::class.java)!!.accountInfoRepo
            ) as T
        }
    }

    init {
        init()
    }

    private fun initData() {
        if (viewState.value == null) {
            viewStateLiveData.value = AiWallpaperViewState.createDefault()
        }
        if (loginState.value == null) {
            loginStateLiveData.value = AiWallpaperLoginState.createDefault()
        }
        if (DeviceUtils.getSystemExtArea() == "domestic"){
            checkLogin()
        }
        refreshWallpapers()
    }

    private fun loadWallpapers() {
        // A missing state gives -1 + 1 = 0, and a state whose tag is 3 gives 4, so each Load posts
        // a state that differs from the last.
        val forceRefreshTag: Int = (viewStateLiveData.value?.forceRefreshTag ?: -1) + 1
        viewModelScope.launch(Dispatchers.IO) {
            fetchAiVideoWallpapers(forceRefreshTag)
        }
    }

    private fun checkLogin() {
        // LOADING is posted before the IO launch, so the view shows progress before the account
        // check starts.
        updateLoginState(AccountHelper.LoginState.LOGIN_LOADING, accountInfoRepo.SSOID)
        viewModelScope.launch(Dispatchers.IO) {
            accountInfoRepo.checkLogin(context, appContext, object : AccountHelper.LoginResultListener {
                override fun onSuccess() {
                    updateLoginState(AccountHelper.LoginState.LOGIN_SUCCESS, accountInfoRepo.SSOID)
                }

                override fun onNeedRegister() {
                    // Here a need to register counts as logged out, whereas showLoginPage reports
                    // the same outcome as LOGIN_ERROR.
                    updateLoginState(AccountHelper.LoginState.LOGIN_OUT, accountInfoRepo.SSOID)
                }

                override fun onFailure(isLoginPageError: Boolean) {
                    // A login-page error maps to LOGIN_NETWORK_ERROR, and any other failure maps
                    // to LOGIN_ERROR.
                    if (isLoginPageError) {
                        updateLoginState(
                            AccountHelper.LoginState.LOGIN_NETWORK_ERROR,
                            accountInfoRepo.SSOID
                        )
                    } else {
                        updateLoginState(AccountHelper.LoginState.LOGIN_ERROR, accountInfoRepo.SSOID)
                    }
                }
            })
            // Unregistering the previous listener keeps repeated Update events from stacking
            // listeners that would each post LOGIN_OUT.
            logoutCallback?.let { accountInfoRepo.unregisterLogoutCallback(it) }
            val callback = object : ILogoutCallback {

                // The callback is stored when registered, so Reload can unregister it at any time.
                override fun onLogout() {
                    updateLoginState(AccountHelper.LoginState.LOGIN_OUT, accountInfoRepo.SSOID)
                }

            }
            logoutCallback = callback
            accountInfoRepo.registerLogOutCallBack(callback)
        }
    }

    // Keeps the current forceRefreshTag, unlike loadWallpapers, which increments it.
    private fun refreshWallpapers() {
        viewModelScope.launch(Dispatchers.IO) {
            fetchAiVideoWallpapers()
        }
    }

    /**
     * Both branches post a fresh ArrayList, so the view never holds the repository's list; null
     * and empty become an empty list. The first Load (onCreate) can finish before Update (onStart)
     * has set the state; the list then goes on a default state instead of posting null.
     */
    private fun postAiVideoWallpapers(lists: List<AiVideoWallpaperData>?,forceRefreshTag : Int?) {
        if (lists.isNullOrEmpty()){
            viewStateLiveData.postValue((viewStateLiveData.value ?: AiWallpaperViewState.createDefault()).copy(aiVideoWallpaperDatas = ArrayList(),forceRefreshTag=forceRefreshTag))
        }else{
            viewStateLiveData.postValue((viewStateLiveData.value ?: AiWallpaperViewState.createDefault()).copy(aiVideoWallpaperDatas = ArrayList(lists),forceRefreshTag=forceRefreshTag))
        }
    }

    // The default argument is evaluated when the call runs on the IO thread, so it reads the tag
    // as it is then.
    private suspend fun fetchAiVideoWallpapers(forceRefreshTag: Int? = viewStateLiveData.value?.forceRefreshTag) {
        postAiVideoWallpapers(aiVideoWallpaperDaoRepo.getAiVideoWallpapers(), forceRefreshTag)
    }

    // Triggered by Cancel; it opens the account login page, and its listener maps results much as
    // checkLogin does.
    private fun showLoginPage() {
        updateLoginState(AccountHelper.LoginState.LOGIN_LOADING, accountInfoRepo.SSOID)
        viewModelScope.launch(Dispatchers.IO) {
            accountInfoRepo.showPageLogin(
                context,
                object : AccountHelper.LoginResultListener {
                    override fun onSuccess() {
                        updateLoginState(AccountHelper.LoginState.LOGIN_SUCCESS, accountInfoRepo.SSOID)
                    }

                    override fun onNeedRegister() {
                        updateLoginState(AccountHelper.LoginState.LOGIN_ERROR, accountInfoRepo.SSOID)
                    }

                    override fun onFailure(isLoginPageError: Boolean) {
                        if (isLoginPageError) {
                            updateLoginState(AccountHelper.LoginState.LOGIN_NETWORK_ERROR, accountInfoRepo.SSOID)
                        } else {
                            updateLoginState(AccountHelper.LoginState.LOGIN_ERROR, accountInfoRepo.SSOID)
                        }
                    }
                })
        }

    }

    private fun updateLoginState(loginState : AccountHelper.LoginState,userId : String?){
        // Only loginState and ssoid change, and other fields carry over; if no state was seeded
        // yet, the copy is null and null is posted.
        loginStateLiveData.postValue(loginStateLiveData.value?.copy(loginState = loginState, ssoid = userId))
    }

    private fun deleteWallpaper(aiVideoWallpaperData: AiVideoWallpaperData) {
        viewModelScope.launch(Dispatchers.IO) {
            // Remove the wallpaper's preview and video files before dropping its record
            if (aiVideoWallpaperData.dataSourceType==0){

                File(aiVideoWallpaperData.aiWallpaperPreViewPath).delete()
                File(aiVideoWallpaperData.aiWallpaperPreViewPath2D).delete()
                File(aiVideoWallpaperData.aiWallpaperPreViewPath3D).delete()
                // The "_100" and "_original" files are derived by suffixing the base preview path.
                // File.delete returns false on a missing file rather than throwing, so absent
                // variants are skipped silently.
                File(aiVideoWallpaperData.aiWallpaperPreViewPath+"_100").delete()
                File(aiVideoWallpaperData.aiWallpaperPreViewPath+"_original").delete()
                // Video paths are nullable, and null ones are skipped.
                aiVideoWallpaperData.aiWallpaperVideo?.let { File(it).delete() }
                aiVideoWallpaperData.aiWallpaperVideo2D?.let { File(it).delete() }
                aiVideoWallpaperData.aiWallpaperVideo3D?.let { File(it).delete() }
            }
            // getSSOID() never gives null (an empty SSOID when no account is signed in), so the
            // record is always removed with its files.
            if (accountInfoRepo.SSOID != null) {
                aiVideoWallpaperDaoRepo.deleteAiVideoWallpaper(aiVideoWallpaperData)
            }
        }
    }

    override fun onReceiveEvent(viewEvent: AiVideoEvent) {
        // Load bumps the refresh tag, Choose reloads with the same tag, Cancel opens the login
        // page, and Reload only drops the logout listener without loading anything.
        when (viewEvent) {
            is AiVideoEvent.Load -> loadWallpapers()
            is AiVideoEvent.Cancel -> showLoginPage()
            is AiVideoEvent.Reload -> logoutCallback?.let { accountInfoRepo.unregisterLogoutCallback(it) }
            is AiVideoEvent.DeleteFailAiVideoWallpaper -> deleteWallpaper(viewEvent.wallpaper)
            is AiVideoEvent.Choose -> refreshWallpapers()
            is AiVideoEvent.Update -> initData()
        }
    }

    // Read-only view of loginStateLiveData, so only this class posts login states.
    val loginState: LiveData<AiWallpaperLoginState>
        get() = loginStateLiveData

    override val viewState: LiveData<AiWallpaperViewState>
        get() = viewStateLiveData
    // The view receives the mutable event holder itself, so outside code can set values on it.
    override val event: MutableLiveData<AiVideoEvent>
        get() = eventLiveData
}
