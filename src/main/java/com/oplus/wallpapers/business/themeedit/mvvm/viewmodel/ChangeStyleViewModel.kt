/*
 * Turns style-editing events into one observable view state: each ChangeStyleEvent is mapped to a
 * ChangeStyleStatus plus up to three arguments and written into a MediatorLiveData that callers
 * see only as read-only LiveData. Observers react to the status and read the arguments. Some
 * events also write through to the shared theme data held by the ViewModelAggregator. The
 * enlarge-wallpaper event can also toggle effect visibility on fold-only devices. The nested
 * factory builds the view model from an Activity, used as the Context, and that aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeStyleEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.utils.ThemeTypeUtils
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 样式修改
 */
class ChangeStyleViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<ChangeStyleViewState, ChangeStyleEvent>() {

    companion object {
        const val TAG = "ChangeStyleViewModel"
    }

    /**
     * Backing store for event; it is handed out as MutableLiveData, so outside code can write
     * events into it.
     */
    private val eventLiveData: MutableLiveData<ChangeStyleEvent> = MutableLiveData<ChangeStyleEvent>()

    /**
     * Each event replaces the whole value, so observers only ever see the latest status together
     * with its own args.
     */
    private val viewStateLiveData = MediatorLiveData<ChangeStyleViewState>()

    /**
     * Runs init() during construction, before onReceiveEvent can be called.
     */
    init {
        init()
    }

    override val event: MutableLiveData<ChangeStyleEvent>
        get() = eventLiveData

    override val viewState: LiveData<ChangeStyleViewState>
        get() = viewStateLiveData

    override fun onReceiveEvent(viewEvent: ChangeStyleEvent) {
        LogUtils.log(
            TAG,
            "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen}, viewEvent = $viewEvent"
        )
        // Seeds a non-null state so the `?.copy` calls below always produce a value; without it
        // the first event would leave the state null and skip the also block.
        if (viewStateLiveData.value == null) {
            viewStateLiveData.value = ChangeStyleViewState(ChangeStyleStatus.EVENT_UNKNOWN)
        }
        // Only the event types tested below change anything; any other event keeps the current or
        // freshly seeded state.
        if (viewEvent is ChangeStyleEvent.InitLockFilter) {
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_INIT_LOCK_WALLPAPER_FILTER
            )
        } else if (viewEvent is ChangeStyleEvent.InitDesktopFilter) {
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_INIT_DESKTOP_WALLPAPER_FILTER
            )
        } else if (viewEvent is ChangeStyleEvent.ChangeAiMattingState) {
            // The also block runs only when copy returned a state, which the seeding above
            // guarantees.
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_CHANGE_AI_UNIT_CORE_WALLPAPER,
                args = ThemeViewStateArgs(arg1 = viewEvent.depthSwitchOn)
            )?.also {
                // Both the theme's depth switch and the saved last choice take the same value, so
                // the two stay in step; throws if themeData has not been set yet.
                aggrViewModel.themeData!!.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = viewEvent.depthSwitchOn
                aggrViewModel.themeData!!.extThemeData.extLockWallpaperStyle.lastStyleDepthChecked = viewEvent.depthSwitchOn
            }
        } else if (viewEvent is ChangeStyleEvent.ChangeDesktopFilter) {
            // Desktop and lock filter changes carry identical arguments (reason, blur params,
            // effect), so observers can tell them apart only by status.
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER,
                args = ThemeViewStateArgs(
                    arg1 = viewEvent.reason,
                    arg2 = viewEvent.blurParams,
                    arg3 = viewEvent.effect
                )
            )
        } else if (viewEvent is ChangeStyleEvent.ChangeLockFilter) {
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER,
                args = ThemeViewStateArgs(
                    arg1 = viewEvent.reason,
                    arg2 = viewEvent.blurParams,
                    arg3 = viewEvent.effect
                )
            )
        } else if (viewEvent is ChangeStyleEvent.SyncLockFilterData) {
            // The wallpaper view travels in arg1 so the observer can sync lock data from it.
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_SYNC_LOCKDATA_WHEN_FILTER_CHANGED,
                args = ThemeViewStateArgs(arg1 = viewEvent.wallpaperView)
            )
        } else if (viewEvent is ChangeStyleEvent.ChangePhotoFrameMask) {
            // The mask index goes in arg1 and the mask style type in arg2; arg3 keeps its default.
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK,
                args = ThemeViewStateArgs(
                    arg1 = viewEvent.maskIndex,
                    arg2 = viewEvent.maskStyleType
                )
            )
        } else if (viewEvent is ChangeStyleEvent.EnlargeWallpaperChange) {
            viewStateLiveData.value = viewState.value?.copy(
                state = ChangeStyleStatus.EVENT_CHANGE_ENLARGE_WALLPAPER,
                args = ThemeViewStateArgs(arg1 = viewEvent.enlargeStaticWallpaperOn)
            )
            // The state above is published on every device; effect visibility is only touched in
            // fold-only device state.
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                val screenState = aggrViewModel.screenState
                val inspirationThemeData =
                    ViewModelManagerRegistry.getInspirationData(aggrViewModel)
                // Stays false when there is no inspiration data, but the check below also requires
                // non-null data. So a missing theme never counts as unrestricted.
                var isRestricedTheme = false
                inspirationThemeData?.let {
                    isRestricedTheme = ThemeTypeUtils.isLockWallpaperRestricted(it)
                }
                // Example: screen state SCREEN_SMALL_EDIT_SMALL, an unrestricted theme and the
                // switch turned on lead to setEffectVisible(true). Any other screen state, or a
                // restricted lock wallpaper, skips the call.
                if (inspirationThemeData != null && !isRestricedTheme &&
                    (ScreenState.SCREEN_LARGE_EDIT_LARGE == screenState ||
                            ScreenState.SCREEN_SMALL_EDIT_SMALL == screenState)
                ) {
                    // If the registry yields no aggregator, effect visibility is left unchanged.
                    ViewModelManagerRegistry.getViewModelAggr(aggrViewModel)?.let {
                        EffectEvents.setEffectVisible(
                            it,
                            viewEvent.enlargeStaticWallpaperOn
                        )
                    }
                }
            }
        }
    }

    class ChangeStyleViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is never checked, so every request gets a ChangeStyleViewModel under an
            // unchecked cast to T.
            return ChangeStyleViewModel(activity, viewModelAggr) as T
        }
    }

}
