/*
 * Drives theme-edit page setup and paging. onReceiveEvent first requires an EmptyInit, which
 * prepares theme data in the ViewModelAggregator, gives its resourceSaver a theme id and seeds
 * EVENT_THEME_INIT. Later events update viewState with an InitStatus plus ThemeViewStateArgs
 * carrying the page, the scroll state, the page type or the preview-dismiss details. The
 * aggregator acts as shared state: its pageStatusMode, themeData and static main index are read
 * and written here. A nested factory builds the model from an Activity.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.InitEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitViewModel(
    val context: Context,
    val aggrViewModel: ViewModelAggregator
) : BaseViewModel<InitViewState, InitEvent>() {

    companion object {
        const val TAG = "InitViewModel"
    }

    override val event = MutableLiveData<InitEvent>()
    override val viewState = MediatorLiveData<InitViewState>()

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: InitEvent) {
        AppLogger.debug(TAG,"onReceiveEvent, isMainScreenState: "+aggrViewModel.isMainScreen+", viewEvent = $viewEvent")
        // Until an EmptyInit has produced a state, every other event is dropped, so callers must
        // send EmptyInit first.
        if (viewState.value == null &&
            viewEvent is InitEvent.EmptyInit == false){
            AppLogger.debug(TAG,"return due to not init")
            return
        }

        if (viewEvent is InitEvent.EmptyInit){

            // themeData is read right after prepareThemeData and is treated as non-null from here
            // on.
            aggrViewModel.prepareThemeData()
            if (aggrViewModel.themeData!!.id == null){
                // A new theme takes the next free id from the repository
                CoroutineScope(Dispatchers.IO).launch {
                    // This runs on an IO coroutine, so the EVENT_THEME_INIT state below can be
                    // published before the new id is stored.
                    aggrViewModel.resourceSaver.setThemeId(
                        ServiceProvider.getService(IDataService::class.java)!!
                            .inspirationThemeRepo.getNextId())

                    // Only the main screen, and only in fold-only device state, writes the new id
                    // back into themeData and ViewModelAggregator.mainStaticIndex and clears
                    // mainStaticFlag.
                    if (aggrViewModel.isMainScreen && DisplayUtils.isFoldOnlyDeviceState(context)) {
                        aggrViewModel.themeData!!.id = aggrViewModel.resourceSaver.getThemeId()
                        ViewModelAggregator.mainStaticIndex = aggrViewModel.themeData!!.id!!
                        ViewModelAggregator.mainStaticFlag = false
                    }
                }
            }else{
                aggrViewModel.resourceSaver.setThemeId(aggrViewModel.themeData!!.id!!)
            }

            // A repeated EmptyInit keeps the existing state instead of resetting it.
            if (viewState.value == null){
                viewState.value = InitViewState(state = InitStatus.EVENT_THEME_INIT)
            }

        }else if (viewEvent is InitEvent.NotifyDesktopObserveInit) {
            viewState.value = viewState.value?.copy(state = InitStatus.EVENT_NOTIFY_DESKTOP_VIEW_HOLDER_INIT)
        }else if (viewEvent is InitEvent.OnPageSelected) {
            if (viewState.value != null){
                // arg1 carries the page taken from the event.
                viewState.value = viewState.value?.copy(state = InitStatus.EVENT_ON_PAGE_SELECTED,
                    args = ThemeViewStateArgs(arg1 = viewEvent.page))
            }else{
                viewState.value = null
            }
        }else if (viewEvent is InitEvent.OnPageChangeState) {
            if (viewState.value != null){
                // Changes in page scroll state are reported as EVENT_ON_PAGE_DRAGGING, with the
                // state value in arg1.
                viewState.value = viewState.value?.copy(state = InitStatus.EVENT_ON_PAGE_DRAGGING,
                    args = ThemeViewStateArgs(arg1 = viewEvent.state))
            }else{
                viewState.value = null
            }
        }else if (viewEvent is InitEvent.ChangePageStatusMode) {
            val curPageStatus = viewEvent.pageStatus
            // Acts only when no mode is set yet or the new mode differs from the current one.
            // Sending the same mode twice makes the second call do nothing.
            if (aggrViewModel.pageStatusMode == null || curPageStatus!=aggrViewModel.pageStatusMode){
                // can is null when the context is not a ThemeEditActivity, and that case is
                // treated like true. Only a false answer blocks the change.
                val can = (context as? ThemeEditActivity)?.isEditModeAvailable()
                if (can == null || can){
                    // The aggregator's mode is updated before the state is emitted, so observers
                    // that read pageStatusMode see the new value. The emitted arg1 is the page
                    // type, not the mode.
                    aggrViewModel.updatePageStatusMode(curPageStatus)
                    // 更新页面模式
                    if (viewState.value != null){
                        viewState.value = viewState.value?.copy(state = InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE,
                            args = ThemeViewStateArgs(arg1 = viewEvent.pageType))
                    }else{
                        viewState.value = null
                    }
                }
            }
        }else if (viewEvent is InitEvent.DismissPreviewChange) {
            // arg1 to arg3 hold the source, the dismiss flag and whether this is the main screen.
            viewState.value = viewState.value?.copy(state = InitStatus.EVENT_DISMISS_LOADING_PREVIEW,
                args = ThemeViewStateArgs(arg1 = viewEvent.from, arg2 = viewEvent.dismiss,
                    arg3 = aggrViewModel.isMainScreen))
        }else if (viewEvent is InitEvent.OnConfigurationChanged) {
            viewState.value = viewState.value?.copy(state = InitStatus.EVENT_ON_CONFIGURATION_CHANGED)
        }else if (viewEvent is InitEvent.UserEdit) {
            viewState.value = viewState.value?.copy(state = InitStatus.EVENT_USER_EDIT)
        }
    }



    class InitViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator) : ViewModelProvider.Factory{
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an InitViewModel whatever class is requested, with the activity as its
            // Context.
            return InitViewModel(activity, viewModelAggr) as T
        }
    }
}
