/*
 * LivePhotoViewModel turns each LivePhotoEvent into a new LivePhotoViewState that observers read
 * through viewState. A few events first change the live or playable settings in the theme data
 * shared through the aggregator, using LiveThemeDataUtil, before the state is published. Every
 * branch publishes by copying the current state with a new LivePhotoStatus, and usually a fresh
 * ThemeViewStateArgs whose arg1 and arg2 carry that event's payload. The first event seeds the
 * state with EVENT_UNKNOWN so that these copies have a value to start from. The nested factory
 * builds the model from an Activity, which serves as the Context, and the shared aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.event.LivePhotoEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.AppLogger

/**
 * The aggregator supplies the theme data that this model mutates, and the isMainScreen flag that
 * is logged for each event.
 */
class LivePhotoViewModel(private val context: Context, private val aggregate: ViewModelAggregator) :
    BaseViewModel<LivePhotoViewState, LivePhotoEvent>() {

    companion object {
        const val TAG = "LivePhotoViewModel"
    }

    /**
     * Returned as the event property; no code in this class writes to it.
     */
    private val eventLiveData: MutableLiveData<LivePhotoEvent> = MutableLiveData()
    /**
     * Holds the latest published state; each handled event replaces its value with a copy carrying
     * a new status.
     */
    private val viewStateLiveData: MediatorLiveData<LivePhotoViewState> = MediatorLiveData()

    init {
        init()
    }

    override val event: MutableLiveData<LivePhotoEvent> get() {
        return eventLiveData
    }

    override val viewState: LiveData<LivePhotoViewState> get() {
        return viewStateLiveData
    }

    /**
     * Dispatches on the event subtype, and observers see one state update per call. Writes go
     * through setValue, so calls must come from the main thread.
     */
    override fun onReceiveEvent(viewEvent: LivePhotoEvent) {
        AppLogger.d(TAG, "onReceiveEvent, isMainScreenState: ${aggregate.isMainScreen()}, viewEvent = $viewEvent")

        // Without this seed, viewState.value would be null on the first event, every copy below
        // would evaluate to null, and the state would stay null.
        if (viewStateLiveData.value == null) {
            viewStateLiveData.value = LivePhotoViewState(LivePhotoStatus.EVENT_UNKNOWN)
        }

        when (viewEvent) {
            is LivePhotoEvent.IdleLivePhoto -> {
                // copy changes only the status here, so the args of the previous state are kept.
                viewStateLiveData.value = viewState.value?.copy(state = LivePhotoStatus.EVENT_CLEAN_LIVE_PHOTO_CACHE_MATRIX)
            }

            is LivePhotoEvent.SwapNotLivePhoto -> {
                val page = viewEvent.page
                // Scenes other than DESKTOP and LOCK leave both media types as they are, but the
                // swap state is still published with that scene as arg1.
                if (page == FunctionScene.DESKTOP) {
                    LiveThemeDataUtil.setHomePlayableMediaType(aggregate.themeData, PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE)
                } else if (page == FunctionScene.LOCK) {
                    LiveThemeDataUtil.setLockPlayableMediaType(aggregate.themeData, PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE)
                }
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_SWAP_WALLPAPER, args = ThemeViewStateArgs().apply {
                        arg1 = page
                    }
                )
            }

            is LivePhotoEvent.LockLivePhotoOpen -> {
                // homeOpen is computed after the lock flag is stored but before the home flag may
                // be synced below, so it compares against the home setting from before this event.
                // For example, if home was open and isOpen is false, homeOpen is false even when
                // following later closes home.
                LiveThemeDataUtil.setLockPlayableOpen(aggregate.themeData, viewEvent.isOpen)
                //家屏动态开关是否与锁屏设置一致
                val homeOpen = LiveThemeDataUtil.isHomePlayableOpen(aggregate.themeData) == viewEvent.isOpen
                //家和锁同时跟随，且锁屏是AI镜移时，锁屏设置动态时家屏同时动态显示
                if (LiveThemeDataUtil.isHomeLockFollowable(aggregate.themeData) &&
                    LiveThemeDataUtil.isLockAiCameraMovement(aggregate.themeData)
                ) {
                    LiveThemeDataUtil.setHomePlayableOpen(aggregate.themeData, viewEvent.isOpen)
                    // The home screen takes the lock screen's media type, read after the lock
                    // settings above were applied.
                    LiveThemeDataUtil.setHomePlayableMediaType(aggregate.themeData, LiveThemeDataUtil.getLockPlayableMediaType(aggregate.themeData))

                    // The inspiration copy is updated only when its home wallpaper style follows
                    // another screen. A null result at any step of the chain skips this update.
                    val inspirationThemeData = ViewModelManagerRegistry.getInspirationData(aggregate)
                    if (inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true) {
                        LiveThemeDataUtil.setHomePlayableOpen(inspirationThemeData, viewEvent.isOpen)
                        LiveThemeDataUtil.setHomePlayableMediaType(
                            inspirationThemeData,
                            LiveThemeDataUtil.getLockPlayableMediaType(aggregate.themeData)
                        )
                    }
                }
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.isOpen
                        arg2 = homeOpen
                    }
                )

                // Only the last argument carries data for this event; the eight leading zeros are
                // passed as given.
                StatisticsUtils.reportLockEditOperation(0, 0, 0, 0, 0, 0, 0, 0, viewEvent.isOpen)
            }

            is LivePhotoEvent.DeskLivePhotoOpen -> {
                // The stored home flag and arg1 both come from notifyVideoPlayState; isOpen is
                // only forwarded as arg2.
                LiveThemeDataUtil.setHomePlayableOpen(aggregate.themeData, viewEvent.notifyVideoPlayState)
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_DESK_LIVE_PHOTO_OPEN, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.notifyVideoPlayState
                        arg2 = viewEvent.isOpen
                    }
                )
                // As with the lock report, only the last argument carries the event value.
                StatisticsUtils.reportDesktopEditOperation(0, 0, 0, 0, 0, 0, viewEvent.notifyVideoPlayState)
            }

            is LivePhotoEvent.LockLivePhotoPlay -> {
                // Play-state events change no theme data; they only forward the open flag and the
                // size info to observers.
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_VIDEO_PLAY_STATE,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.isOpen
                        arg2 = viewEvent.sizeInfo
                    }
                )
            }

            is LivePhotoEvent.DeskLivePhotoPlay -> {
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_DESK_LIVE_PHOTO_VIDEO_PLAY_STATE,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.isOpen
                        arg2 = viewEvent.sizeInfo
                    }
                )
            }

            is LivePhotoEvent.LivePhotoStateChanged -> {
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.scene
                    }
                )
            }

            is LivePhotoEvent.DeskOliveAiInterpolationSync -> {
                // An empty URI leaves the home playable entity untouched, but the sync state is
                // still published with that empty URI as arg1. A null at any step of the chain
                // also skips the write.
                if (viewEvent.playMediaVideoUri.isNotEmpty()) {
                    aggregate.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.livePhotoAiInterpolation = true
                    aggregate.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri = viewEvent.playMediaVideoUri
                }
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_DESK_OLIVE_AI_INTERPOLATION_SYNC, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.playMediaVideoUri
                    }
                )
            }

            is LivePhotoEvent.LockOliveAiInterpolationSync -> {
                // Same as the desktop branch, but the lock wallpaper style's playable entity is
                // updated.
                if (viewEvent.playMediaVideoUri.isNotEmpty()) {
                    aggregate.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.livePhotoAiInterpolation = true
                    aggregate.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaVideoUri = viewEvent.playMediaVideoUri
                }
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LOCK_OLIVE_AI_INTERPOLATION_SYNC, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.playMediaVideoUri
                    }
                )
            }

            is LivePhotoEvent.LivePhotoPlay -> {
                // arg2 tells observers whether playback continues; like stop and pause, this
                // branch only relays its fields.
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LIVE_PHOTO_PLAY,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.scene
                        arg2 = viewEvent.isContinuePlay
                    }
                )
            }

            is LivePhotoEvent.LivePhotoStop -> {
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LIVE_PHOTO_STOP,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.scene
                        arg2 = viewEvent.needAnim
                    }
                )
            }

            is LivePhotoEvent.LivePhotoPause -> {
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_ON_LIVE_PHOTO_PAUSE,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.scene
                    }
                )
            }

            is LivePhotoEvent.UnspecifiedLivePhoto -> {
                // The status is set to EVENT_LOCK_LIVE_PHOTO_CHANGE_WHEN_FOLLOW, and the previous
                // args are kept because no new args are given.
                viewStateLiveData.value = viewState.value?.copy(state = LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_CHANGE_WHEN_FOLLOW)
            }

            is LivePhotoEvent.LockLivePhotoChangeAfterRebound -> {
                // arg2 lets observers compare the new open state with the state that was in place
                // before the rebound.
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN_AFTER_REBOUND, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.isOpen
                        arg2 = viewEvent.isSameAsLastState
                    }
                )
            }

            is LivePhotoEvent.ThemeEditPageSwitch -> {
                viewStateLiveData.value = viewState.value?.copy(
                    state = LivePhotoStatus.EVENT_OLIVE_THEME_EDIT_PAGE_SWITCH, args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.state
                    }
                )
            }
        }
    }

    /**
     * Passes the Activity as the model's Context, and the same aggregator to every model it
     * creates.
     */
    class LivePhotoViewModelFactory(private val activity: Activity, private val viewModelAggregate: ViewModelAggregator) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a LivePhotoViewModel whatever modelClass is requested; the cast to T is
            // unchecked.
            return LivePhotoViewModel(activity, viewModelAggregate) as T
        }
    }
}
