/*
 * Relays scale and touch events from the theme editor to observers as ChangeScaleStatus values on
 * viewState. No branch reads or writes the aggregator's theme data, and the aggregator is used
 * only to log isMainScreen. onReceiveEvent seeds an EVENT_UNKNOWN state first so each branch can
 * copy it. The nested factory builds the view model from an activity and the aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeScaleEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeScaleViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<ChangeScaleViewState, ChangeScaleEvent>() {

    companion object {
        const val TAG = "ChangeScaleViewModel"
    }

    override val event: MutableLiveData<ChangeScaleEvent> = MutableLiveData()
    /**
     * This is written only in onReceiveEvent, through setValue, which ties event handling to the
     * main thread.
     */
    private val _viewState: MediatorLiveData<ChangeScaleViewState> = MediatorLiveData()
    override val viewState: LiveData<ChangeScaleViewState>
        get() = _viewState

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeScaleEvent) {
        LogUtils.log(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen}, viewEvent = $viewEvent")
        // Seeding once gives the ?.copy calls below a base. Otherwise the first event would leave
        // viewState empty.
        if (_viewState.value == null) {
            _viewState.value = ChangeScaleViewState(
                state = ChangeScaleStatus.EVENT_UNKNOWN
            )
        }
        // Each event maps to one fixed status. ScaleRestore and ScaleFit map to the home and lock
        // scale-or-move-done statuses, and ScaleReset and ScaleFill map to the desktop and lock
        // pinch statuses.
        when(viewEvent) {
            is ChangeScaleEvent.ScaleRestore -> {
                // Branches that set no args keep the previous state's args through copy.
                _viewState.value = viewState.value?.copy(
                    state = ChangeScaleStatus.EVENT_HOME_WALLPAPER_SCALE_OR_MOVE_DONE
                )
            }
            is ChangeScaleEvent.ScaleFit -> {
                _viewState.value = viewState.value?.copy(
                    state = ChangeScaleStatus.EVENT_LOCK_WALLPAPER_SCALE_OR_MOVE_DONE
                )
            }
            is ChangeScaleEvent.TouchSyncState -> {
                // arg1 carries touchUp and arg2 carries hasChanged. These are the only args this
                // view model emits.
                _viewState.value = viewState.value?.copy(
                    state = ChangeScaleStatus.EVENT_SYNC_TOUCH_EVENT_CALLBACK,
                    args = ThemeViewStateArgs().apply {
                        arg1 = viewEvent.touchUp
                        arg2 = viewEvent.hasChanged
                    }
                )
            }
            is ChangeScaleEvent.ScaleReset -> {
                _viewState.value = viewState.value?.copy(
                    state = ChangeScaleStatus.EVENT_DESKTOP_ZOOM_PINCH
                )
            }
            is ChangeScaleEvent.ScaleFill -> {
                _viewState.value = viewState.value?.copy(
                    state = ChangeScaleStatus.EVENT_LOCK_ZOOM_PINCH
                )
            }
        }
    }

    class ChangeScaleViewModelFactory(
        private val activity: Activity,
        private val viewModelAggr: ViewModelAggregator
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not checked; a ChangeScaleViewModel is returned whatever is requested,
         * with the activity passed as its Context.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeScaleViewModel(activity, viewModelAggr) as T
        }
    }

}
