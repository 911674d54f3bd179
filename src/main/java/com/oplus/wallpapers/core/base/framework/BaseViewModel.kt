package com.oplus.wallpapers.core.base.framework

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

/**
 * Events posted to event reach onReceiveEvent; subclasses must call init() to start and rely
 * on onCleared() to stop, since observeForever has no lifecycle owner.
 */
abstract class BaseViewModel<X, Y : Action> : ViewModel() {
    protected abstract fun onReceiveEvent(viewEvent: Y)

    abstract val viewState: LiveData<X>

    abstract val event: MutableLiveData<Y>

    private val mEventProcessor = Observer<Y> { viewEvent -> onReceiveEvent(viewEvent) }

    @CallSuper
    protected open fun init() {
        // observeForever keeps this view model referenced until the observer is removed in
        // onCleared.
        event.observeForever(mEventProcessor)
    }

    @CallSuper
    override fun onCleared() {
        event.removeObserver(mEventProcessor)
    }
}
