/*
 * Turns AOD editing events into view states and, for some events, writes the chosen style into the
 * theme data shared through the aggregator. Each event is logged, and a first EVENT_UNKNOWN state
 * is seeded when none exists. The event type then selects the new status and any args. Events that
 * change data update aggrViewModel.themeData before the state is replaced. States are published on
 * one MediatorLiveData, whose setValue must run on the main thread.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeAodEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.AodStyleHelper
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeAodViewModel(private val context: Context, private val aggrViewModel: ViewModelAggregator) :
    BaseViewModel<ChangeAodViewState, ChangeAodEvent>() {

    companion object {
        const val TAG = "ChangeAodViewModel"
    }

    private val eventLiveData: MutableLiveData<ChangeAodEvent> = MutableLiveData<ChangeAodEvent>()
    private val viewStateLiveData: MediatorLiveData<ChangeAodViewState> = MediatorLiveData<ChangeAodViewState>()

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeAodEvent) {
        LogUtils.d(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen()}, viewEvent = $viewEvent")

        // 初始化，需要先发送一个初始状态
        if (viewStateLiveData.value == null) {
            // Active observers receive this seed before the event's own status. It also gives the
            // copy calls below a base to copy from.
            viewStateLiveData.value = ChangeAodViewState(ChangeAodStatus.EVENT_UNKNOWN)
        }

        if (viewEvent is ChangeAodEvent.AodClassicsData) {
            // If themeData, inspirationTheme or aodStyle is null, these writes are skipped, yet
            // the status below is still emitted.
            aggrViewModel.themeData?.inspirationTheme?.aodStyle?.apply {
                aodThumbnail = viewEvent.url
                aodId = viewEvent.id
                aodFromThemeStore = viewEvent.store
            }

            // Only the status changes and the args of the prior state carry over. For example,
            // after an AodSwitchOpen whose open was true, arg1 is still true here.
            viewStateLiveData.value = viewStateLiveData.value?.copy(ChangeAodStatus.EVENT_AOD_CHANGE_URL)

        } else if (viewEvent is ChangeAodEvent.AodSwitchOpen) {
            // The open flag travels as arg1, replacing any earlier args.
            viewStateLiveData.value = viewState.value?.copy(ChangeAodStatus.EVENT_AOD_CHANGE_OPEN,
                ThemeViewStateArgs(arg1 = viewEvent.open))

        } else if (viewEvent is ChangeAodEvent.AodSwitchOpenOther) {
            viewStateLiveData.value = viewState.value?.copy(ChangeAodStatus.EVENT_REFRESH_AOD_CHANGE_OTHER,
                ThemeViewStateArgs(arg1 = viewEvent.openOther))

        } else if (viewEvent is ChangeAodEvent.AodBridgeRefresh) {
            viewStateLiveData.value = viewState.value?.copy(ChangeAodStatus.EVENT_AOD_REFRESH)

        } else if (viewEvent is ChangeAodEvent.AodReset) {
            viewStateLiveData.value = viewState.value?.copy(ChangeAodStatus.EVENT_LOCK_AOD_REFRESH)

        } else if (viewEvent is ChangeAodEvent.AodPatternChange) {
            // The pattern type goes to this aggregator's theme. On a fold-only device state it
            // also goes to the aggregator that ViewModelManagerRegistry returns for this one, if
            // that lookup gives one.
            aggrViewModel.themeData?.inspirationTheme?.aodStyle?.aodType = viewEvent.type
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                ViewModelManagerRegistry.getViewModelAggr(aggrViewModel)?.themeData?.inspirationTheme?.aodStyle?.aodType = viewEvent.type
            }
            // The status is mapped from the type by AodStyleHelper's toChangeAodStatus, and the
            // prior args are kept.
            viewStateLiveData.value = viewStateLiveData.value?.copy(with(AodStyleHelper) { viewEvent.type.toChangeAodStatus() })

        } else if (viewEvent is ChangeAodEvent.AodClockColorRefresh) {
            // Carries the event's wallpaperOptions as arg1. Any event type not handled above
            // leaves the state as it was.
            viewStateLiveData.value = viewState.value?.copy(ChangeAodStatus.EVENT_AOD_FULL_CLOCK,
                ThemeViewStateArgs(arg1 = viewEvent.wallpaperOptions))

        }
    }

    override val event: MutableLiveData<ChangeAodEvent> get() {
        return eventLiveData
    }

    override val viewState: LiveData<ChangeAodViewState> get() {
        return viewStateLiveData
    }

    class ChangeAodViewModelFactory(private val activity: Activity, private val viewModelAggr: ViewModelAggregator)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds this view model whatever modelClass is asked for, with the activity as its
            // Context.
            return ChangeAodViewModel(activity, viewModelAggr) as T
        }
    }
}
