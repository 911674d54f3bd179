/*
 * Turns clock editing events into view states published on a MediatorLiveData. Each event is
 * logged together with the aggregator's isMainScreen result, and a first EVENT_UNKNOWN state is
 * seeded if none exists. The event's type then picks the next status. Change events carry the
 * clock view and transform target as args, while a reset keeps the prior args.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeClockEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeClockViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeClockStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeClockViewModel(private val context: Context, private val aggrViewModel: ViewModelAggregator) :
    BaseViewModel<ChangeClockViewState, ChangeClockEvent>() {

    companion object {
        const val TAG = "ChangeClockViewModel"
    }

    private val eventLiveData: MutableLiveData<ChangeClockEvent> = MutableLiveData<ChangeClockEvent>()
    private val viewStateLiveData: MediatorLiveData<ChangeClockViewState> = MediatorLiveData<ChangeClockViewState>()

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeClockEvent) {
        LogUtils.d(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen()}, viewEvent = $viewEvent")

        // 初始化，需要先发送一个初始状态
        if (viewStateLiveData.value == null) {
            // Because setValue dispatches immediately, active observers get this seed before the
            // event's status. The seed also ensures the copy calls below have a value to copy.
            viewStateLiveData.value = ChangeClockViewState(ChangeClockStatus.EVENT_UNKNOWN)
        }

        if (viewEvent is ChangeClockEvent.ClockReset) {
            // Only the status is replaced, so args of the previous state stay in place, such as
            // the clock view from an earlier change.
            viewStateLiveData.value = viewState.value?.copy(ChangeClockStatus.EVENT_CLOCK_VIEW_ON_CALL)

        } else if (viewEvent is ChangeClockEvent.ClockChanged) {
            // ClockChanged and ClockChangedOther set the same two args and differ only in status:
            // arg1 is clockView and arg2 is transformTarget.
            viewStateLiveData.value = viewState.value?.copy(ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER_AOD,
                ThemeViewStateArgs(arg1 = viewEvent.clockView, arg2 = viewEvent.transformTarget))

        } else if(viewEvent is ChangeClockEvent.ClockChangedOther){
            viewStateLiveData.value = viewState.value?.copy(ChangeClockStatus.EVENT_CLOCK_CHANGE_OTHER,
                ThemeViewStateArgs(arg1 = viewEvent.clockView, arg2 = viewEvent.transformTarget))
        }
    }

    override val event: MutableLiveData<ChangeClockEvent> get() {
        return eventLiveData
    }

    override val viewState: LiveData<ChangeClockViewState> get() {
        return viewStateLiveData
    }

    class ChangeClockViewModelFactory(private val activity: Activity, private val viewModelAggr: ViewModelAggregator)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new ChangeClockViewModel for any requested modelClass, with the activity
            // used as its Context.
            return ChangeClockViewModel(activity, viewModelAggr) as T
        }
    }

}
