/*
 * Turns fashion events into a view state. onReceiveEvent maps each recognised FashionEvent to a
 * FashionStatus and publishes it through the MediatorLiveData viewState, keeping the other state
 * fields through copy. A nested factory builds the view model from an Activity and the shared
 * ViewModelAggregator.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.mvvm.event.FashionEvent
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.FashionViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.FashionStatus
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.rely.utils.AppLogger

class FashionViewModel(
    private val context: Context,
    private val aggrViewModel: ViewModelAggregator
) : BaseViewModel<FashionViewState, FashionEvent>() {

    companion object {
        const val TAG = "FashionViewModel"
    }

    override val event = MutableLiveData<FashionEvent>()
    override val viewState = MediatorLiveData<FashionViewState>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so event and
     * viewState are already assigned when init() is called here.
     */
    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: FashionEvent) {
        AppLogger.debug(TAG,"onReceiveEvent, isMainScreenState: "+aggrViewModel.isMainScreen+", viewEvent = $viewEvent")
        // Seeds an EVENT_UNKNOWN state on first use, because the copy calls below would only
        // produce null while the value is null. An unmatched event therefore leaves just this
        // seeded state.
        if (viewState.value == null){
            viewState.value = FashionViewState(state = FashionStatus.EVENT_UNKNOWN)
        }
        if (viewEvent is FashionEvent.SyncFashionStyle) {
            viewState.value = viewState.value?.copy(state = FashionStatus.EVENT_SYNC_FASHION_STYLE)
        }else if (viewEvent is FashionEvent.SyncFashionRefreshAod) {
            viewState.value = viewState.value?.copy(state = FashionStatus.EVENT_SYNC_FASHION_REFRESH_AOD)
        }
    }



    /**
     * Returns a FashionViewModel whatever class is requested, passing the activity as its Context.
     */
    class FashionViewModelFactory(private val activity: Activity, private val viewModelAggr: ViewModelAggregator) : ViewModelProvider.Factory{
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FashionViewModel(activity, viewModelAggr) as T
        }
    }
}
