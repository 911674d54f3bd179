/*
 * Holds the state of the AI video wallpaper preview screen and reacts to events sent to it.
 * InitEvent seeds a default state and loads wallpapers, ReloadEvent loads them again, and
 * UpdateAiVideoWallpaper writes one wallpaper back. Repository work runs on the IO dispatcher, and
 * results reach the view through viewState by postValue.
 */
package com.oplus.wallpapers.business.preview.ai.aiwallpaper

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiWallpaperPreviewViewModel(
    private val context: Context,
    private val mAiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo,
    private val mAccountInfoRepo: AccountInfoRepo
) : BaseViewModel<AiWallpaperPreviewViewState, AiWallpaperPreviewEvent>() {

    private val appContext: Context = context.applicationContext
    private val eventLiveData = MutableLiveData<AiWallpaperPreviewEvent>()
    private val viewStateLiveData = MediatorLiveData<AiWallpaperPreviewViewState>()

    init {
        init()
    }

    /**
     * Loads only wallpapers whose state is 3 and replaces the list in the view state.
     */
    private fun loadAiWallpapers() {
        viewModelScope.launch(Dispatchers.IO) {
            val datas = mAiVideoWallpaperDaoRepo.getAiVideoWallpapersByState(3)
            postListValue(datas)
        }
    }

    /**
     * Only persists the change; the view state is left as it is until the next load.
     */
    private fun updateAiWallpaper(wallpaper: AiVideoWallpaperData) {
        viewModelScope.launch(Dispatchers.IO) {
            mAiVideoWallpaperDaoRepo.updateAiVideoWallpaper(wallpaper)
        }
    }

    private fun initData() {
        // The default is set only once, so a repeated InitEvent does not wipe a list that has
        // already loaded.
        if (viewStateLiveData.value == null) {
            viewStateLiveData.value = AiWallpaperPreviewViewState.createDefault()
        }
        loadAiWallpapers()
    }

    /**
     * Both branches copy the current state, so a load that finishes before any state exists posts
     * null. Null or empty results become an empty list; either way isDefault turns false to mark
     * that loading finished.
     */
    private fun postListValue(datas: List<AiVideoWallpaperData>?) {
        if (!datas.isNullOrEmpty()) {
            viewStateLiveData.postValue(
                viewStateLiveData.value?.copy(
                    aiVideoWallpaperDatas = ArrayList(datas),
                    isDefault = false
                )
            )
        } else {
            viewStateLiveData.postValue(
                viewStateLiveData.value?.copy(
                    aiVideoWallpaperDatas = ArrayList(),
                    isDefault = false
                )
            )
        }
    }

    override val event: MutableLiveData<AiWallpaperPreviewEvent> get() = eventLiveData

    override val viewState: LiveData<AiWallpaperPreviewViewState> get() = viewStateLiveData

    override fun onReceiveEvent(viewEvent: AiWallpaperPreviewEvent) {
        when (viewEvent) {
            is AiWallpaperPreviewEvent.InitEvent -> initData()
            is AiWallpaperPreviewEvent.ReloadEvent -> loadAiWallpapers()
            is AiWallpaperPreviewEvent.UpdateAiVideoWallpaper -> updateAiWallpaper(viewEvent.wallpaper)
        }
    }

    /**
     * Ignores modelClass and always builds this view model, casting it to T unchecked; both
     * repositories come from the IDataService returned by ServiceProvider, and the !! throws if
     * getService returns null.
     */
    class AiWallpaperManagerViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AiWallpaperPreviewViewModel(
                context = AbsWallpapersApp.instance,
                mAiVideoWallpaperDaoRepo = (ServiceProvider.getService(IDataService::class.java)!! as IDataService).aiVideoWallpaperDaoRepo,
                mAccountInfoRepo = (ServiceProvider.getService(IDataService::class.java)!! as IDataService).accountInfoRepo
            ) as T
        }

    }
}
