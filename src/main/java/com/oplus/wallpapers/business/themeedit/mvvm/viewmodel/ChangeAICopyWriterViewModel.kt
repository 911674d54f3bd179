/*
 * Turns AI copywriter switch events into view states for observers of viewState. Each received
 * event is logged, and a first EVENT_UNKNOWN state is seeded if none exists. The event is then
 * mapped to a start or end status that carries the event's flag as arg1. All state lives in one
 * MediatorLiveData, and in this class the aggregator is read only for the log line.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeAICopyWriterEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.LogUtils

class ChangeAICopyWriterViewModel(private val context: Context, private val aggrViewModel: ViewModelAggregator) :
    BaseViewModel<ChangeAICopyWriterViewState, ChangeAICopyWriterEvent>() {

    companion object {
        const val TAG = "ChangeAICopyWriterViewModel"
    }

    private val eventLiveData: MutableLiveData<ChangeAICopyWriterEvent> = MutableLiveData<ChangeAICopyWriterEvent>()
    private val viewStateLiveData: MediatorLiveData<ChangeAICopyWriterViewState> = MediatorLiveData<ChangeAICopyWriterViewState>()

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: ChangeAICopyWriterEvent) {
        LogUtils.d(TAG, "onReceiveEvent, isMainScreenState: ${aggrViewModel.isMainScreen()}, viewEvent = $viewEvent")

        // 初始化，需要先发送一个初始状态
        if (viewStateLiveData.value == null) {
            // setValue delivers at once to active observers, so on the first event they see
            // EVENT_UNKNOWN before the mapped status. The seed also gives the copy calls below a
            // base to copy from, because viewState returns this same LiveData.
            viewStateLiveData.value = ChangeAICopyWriterViewState(ChangeAICopyWriterStatus.EVENT_UNKNOWN)
        }

        if (viewEvent is ChangeAICopyWriterEvent.AiCopyWriterSwitchOn) {
            // copy replaces both status and args. An event of any other type leaves the state
            // unchanged, and setValue must be called on the main thread.
            viewStateLiveData.value = viewState.value?.copy(ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_START,
                ThemeViewStateArgs(arg1 = viewEvent.switchOn))
        } else if (viewEvent is ChangeAICopyWriterEvent.AiCopyWriterSwitchOff) {
            viewStateLiveData.value = viewState.value?.copy(ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_END,
                ThemeViewStateArgs(arg1 = viewEvent.switchOff))
            }

    }

    override val event: MutableLiveData<ChangeAICopyWriterEvent> get() {
        return eventLiveData
    }

    override val viewState: LiveData<ChangeAICopyWriterViewState> get() {
        return viewStateLiveData
    }

    class ChangeAICopyWriterViewModelFactory(private val activity: Activity, private val viewModelAggr: ViewModelAggregator)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds this view model whatever modelClass is asked for, passing the activity as its
            // Context.
            return ChangeAICopyWriterViewModel(activity, viewModelAggr) as T
        }
    }
}
