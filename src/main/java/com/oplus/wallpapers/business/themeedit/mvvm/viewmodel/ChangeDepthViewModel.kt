/*
 * Handles depth-effect events for theme editing. Some events update depth flags on the lock
 * wallpaper style in the aggregator's shared theme data, and every event publishes a
 * ChangeDepthStatus, sometimes with args, on viewState. Before the first event, onReceiveEvent
 * seeds an EVENT_UNKNOWN state so each branch can copy the previous state. Missing theme data does
 * not stop an event here: the flag writes are skipped but the status is still emitted. The nested
 * factory creates the view model from an activity and the aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeDepthEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeDepthViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<ChangeDepthViewState, ChangeDepthEvent>() {

    companion object {
        const val TAG = "ChangeDepthViewModel"
    }

    override val event: MutableLiveData<ChangeDepthEvent> = MutableLiveData()
    /**
     * Only onReceiveEvent sets this, through setValue, so events must arrive on the main thread.
     */
    private val _viewState: MediatorLiveData<ChangeDepthViewState> = MediatorLiveData()
    override val viewState: LiveData<ChangeDepthViewState>
        get() = _viewState

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeDepthEvent) {
        LogUtils.log(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen}, viewEvent = $viewEvent")
        // Seeding here gives each viewState.value?.copy below a non-null base. Without it the
        // first event would publish nothing.
        if (_viewState.value == null) {
            _viewState.value = ChangeDepthViewState(
                state = ChangeDepthStatus.EVENT_UNKNOWN
            )
        }
        when (viewEvent) {
            is ChangeDepthEvent.DepthSwitchState -> {
                // The safe-call chain skips the write when the theme data, the theme or the style
                // is null, yet the status below is still published.
                aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                    isDepthRuleCheckPass = viewEvent.depthEnable
                    isDepthRangeSwitchOn = viewEvent.depthSwitchOn
                }
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_CHANGE_AI_SWITCH,
                    args = ThemeViewStateArgs().apply {
                        // arg1 holds depthSwitchOn and arg2 holds depthEnable, so observers must
                        // read them in that order.
                        arg1 = viewEvent.depthSwitchOn
                        arg2 = viewEvent.depthEnable
                    }
                )
            }
            is ChangeDepthEvent.DepthReset -> {
                // Only the range switch is turned off here; isDepthRuleCheckPass keeps its last
                // value.
                aggrViewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                    isDepthRangeSwitchOn = false
                }
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_AI_MATTING_PLUGIN_DOWNLOAD_SUCCESS
                )
            }
            is ChangeDepthEvent.OtherScreenDepthCheck -> {
                // No args are set, so copy carries over the previous state's args. Observers
                // should not read meaning into them for this status.
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_CHECK_DEPTH_VISIBLE
                )
            }
            is ChangeDepthEvent.VideoMattingStart -> {
                // The start and end of matting share arg1 for the item and arg2 for the screen
                // state. The end event also adds the process result in arg3.
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_VIDEO_MATTING_START,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.currentItem
                        arg2 = viewEvent.mainScreenState
                    }
                )
            }
            is ChangeDepthEvent.VideoMattingEnd -> {
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_VIDEO_MATTING_END,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.currentItem
                        arg2 = viewEvent.mainScreenState
                        arg3 = viewEvent.processRes
                    }
                )
            }
            is ChangeDepthEvent.CoverDepthRefresh -> {
                // The bitmap is handed to observers only through args; it is not stored in the
                // theme data.
                _viewState.value = viewState.value?.copy(
                    state = ChangeDepthStatus.EVENT_REFRESH_COVER_DEPTH,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.depthBitmap
                    }
                )
            }
        }
    }

    class ChangeDepthViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator
    ) : ViewModelProvider.Factory {

        /**
         * The requested class is ignored and a ChangeDepthViewModel is always built, with the
         * activity as its Context.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeDepthViewModel(activity, viewModelAggr) as T
        }
    }

}
