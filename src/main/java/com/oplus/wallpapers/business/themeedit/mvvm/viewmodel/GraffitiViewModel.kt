/*
 * Maps graffiti editing events to a GraffitiViewState. onReceiveEvent turns each of the five
 * recognised GraffitiEvent kinds into a matching GraffitiStatus and posts it on viewState, keeping
 * the other fields through copy. The ViewModelAggregator is read here only to log whether this is
 * the main screen. A nested factory creates the model from an Activity and that aggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.GraffitiEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.GraffitiViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.GraffitiStatus
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.AppLogger

class GraffitiViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<GraffitiViewState, GraffitiEvent>() {

    companion object {
        const val TAG = "GraffitiViewModel"
    }

    override val event = MutableLiveData<GraffitiEvent>()
    override val viewState = MediatorLiveData<GraffitiViewState>()

    /**
     * This runs after the event and viewState initializers above, because Kotlin executes
     * initializers and init blocks in declaration order.
     */
    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: GraffitiEvent) {
        AppLogger.debug(TAG,"onReceiveEvent, isMainScreenState: "+aggrViewModel.isMainScreen+", viewEvent = $viewEvent")
        // Without this seed, the copy below would yield null and the first event would publish
        // nothing. For example, a first GraffitiTextChange sets the value to EVENT_UNKNOWN and
        // then to EVENT_GRAFFITI_TEXT_CHANGE within the same call.
        if (viewState.value == null){
            viewState.value = GraffitiViewState(state = GraffitiStatus.EVENT_UNKNOWN)
        }
        // The Change and Sync variants map to distinct statuses, so observers can react to them
        // differently.
        if (viewEvent is GraffitiEvent.GraffitiColorChange) {
            viewState.value = viewState.value?.copy(state = GraffitiStatus.EVENT_GRAFFITI_COLOR_CHANGE)
        }else if (viewEvent is GraffitiEvent.SyncGraffitiColor) {
            viewState.value = viewState.value?.copy(state = GraffitiStatus.EVENT_SYNC_GRAFFITI_COLOR)
        }else if (viewEvent is GraffitiEvent.GraffitiStyleChange) {
            viewState.value = viewState.value?.copy(state = GraffitiStatus.EVENT_GRAFFITI_STYLE_CHANGE)
        }else if (viewEvent is GraffitiEvent.SyncGraffitiStyle) {
            viewState.value = viewState.value?.copy(state = GraffitiStatus.EVENT_SYNC_GRAFFITI_STYLE)
        }else if (viewEvent is GraffitiEvent.GraffitiTextChange) {
            viewState.value = viewState.value?.copy(state = GraffitiStatus.EVENT_GRAFFITI_TEXT_CHANGE)
        }
    }



    /**
     * Ignores modelClass and always builds a GraffitiViewModel, with the activity as its Context.
     */
    class GraffitiViewModelFactory(private val activity: Activity, private val viewModelAggr: ViewModelAggregator) : ViewModelProvider.Factory{
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GraffitiViewModel(activity, viewModelAggr) as T
        }
    }
}
