/*
 * Turns color-editing events into edits of the shared theme data held by the aggregator, then
 * publishes a new view state for observers. Each event goes through onReceiveEvent. It first seeds
 * an EVENT_UNKNOWN state so that every later copy has a base. It then writes the chosen colors
 * into the inspiration theme's home or lock wallpaper style and publishes a status, with any args,
 * through viewState. The nested factory builds the view model from an activity and the aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeColorEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeColorViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<ChangeColorViewState, ChangeColorEvent>() {

    companion object {
        const val TAG = "ChangeColorViewModel"
    }

    override val event: MutableLiveData<ChangeColorEvent> = MutableLiveData()
    /**
     * Only onReceiveEvent writes this, through setValue, so events must be handled on the main
     * thread; viewState exposes it read-only.
     */
    private val _viewState: MediatorLiveData<ChangeColorViewState> = MediatorLiveData()
    override val viewState: LiveData<ChangeColorViewState>
        get() = _viewState

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeColorEvent) {
        LogUtils.log(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen}, viewEvent = $viewEvent")
        // This is seeded once so the ?.copy calls below have a value to copy. Without it the first
        // event would leave the state null.
        if (_viewState.value == null) {
            _viewState.value = ChangeColorViewState(
                state = ChangeColorStatus.EVENT_UNKNOWN
            )
        }
        when(viewEvent) {
            is ChangeColorEvent.DesktopWallpaperColor -> {
                // With no theme data the event is dropped: nothing is changed and no status is
                // emitted beyond the seed above.
                val baseInfo = aggrViewModel.themeData ?: return
                baseInfo.run {
                    inspirationTheme.homeWallpaperStyle.apply {
                        homeWallpaperType = 2
                        extThemeData.extHomeWallpaperStyleData.homeWallpaperColor = viewEvent.color
                        val color = viewEvent.color
                        // A color value of 0 makes the start/end pair apply. Otherwise the single
                        // value becomes startColor and endColor is cleared: color 5 gives
                        // startColor 5 and endColor 0.
                        if (color.color == 0) {
                            startColor = color.startColor
                            endColor = color.endColor
                        } else {
                            startColor = color.color
                            endColor = 0
                        }
                        defaultH = color.defaultH.toString()
                        // Picking a desktop color also turns rotation off, sets the checkbox index
                        // and turns off playable media on this style.
                        rotateSwitch = false
                        homeCheckBoxInitIndex = 1
                        playableMediaDBEntity.playableMediaIsOpen = false
                    }
                }
                // The status is set only after the style is fully updated, so an observer that
                // reads themeData sees the new colors.
                _viewState.value = _viewState.value?.copy(
                    state = ChangeColorStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_COLOR
                )
            }
            is ChangeColorEvent.PhotoFrameGradientColor -> {
                val baseInfo = aggrViewModel.themeData ?: return
                baseInfo.run {
                    inspirationTheme.lockWallpaperStyle.apply {
                        lockDefaultH = viewEvent.defaultH.toString()
                    }
                }
                // viewState returns the same object as _viewState. All four values travel to the
                // observer in arg1 to arg4, while only defaultH is stored in the theme.
                _viewState.value = viewState.value?.copy(
                    state = ChangeColorStatus.EVENT_CHANGE_PHOTO_FRAME_GRADIENT_COLOR,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.colorFrom
                        arg2 = viewEvent.colorTo
                        arg3 = viewEvent.defaultH
                        arg4 = viewEvent.stopTouch
                    }
                )
            }
        }
    }

    class ChangeColorViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not checked, so a ChangeColorViewModel is returned for any class
         * requested, with the activity used as its Context.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeColorViewModel(activity, viewModelAggr) as T
        }
    }
}
