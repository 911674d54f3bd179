/*
 * Base class for edit functions that react to view-model streams. Construction registers three
 * observers on the wrapper's aggregator, for colour, live photo and init states. Each observer
 * casts the incoming value to its state type and passes it to an overridable hook that does
 * nothing by default. release unregisters the same observer instances, so a subclass that
 * overrides release must call super to stop receiving updates.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import androidx.lifecycle.Observer
import com.oplus.wallpapers.arch.core.edit.function.EditFunction
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState

/**
 * When function requires event handling, the function can inherit from this one
 */
abstract class EventObserverFunction(val wrapper: FunctionWrapper) : EditFunction {

    /**
     * The observers are typed Any, so any value of another type arriving on a stream throws
     * ClassCastException at the cast.
     */
    private val dataObserver = Observer<Any> { onState(it as ChangeColorViewState) }

    private val stateObserver = Observer<Any> { onEvent(it as LivePhotoViewState) }

    private val uiObserver = Observer<Any> { onKey(it as InitViewState) }

    init {
        wrapper.viewModelAggr.observeColor(dataObserver)
        wrapper.viewModelAggr.observeLivePhoto(stateObserver)
        wrapper.viewModelAggr.observeInit(uiObserver)
    }

    protected open fun onState(state: ChangeColorViewState) {
        //override to handle state change
    }

    protected open fun onEvent(state: LivePhotoViewState) {
        //override to handle event change
    }

    protected open fun onKey(state: InitViewState) {
        //override to handle ui change
    }

    override fun release() {
        super.release()
        wrapper.viewModelAggr.removeColorObserver(dataObserver)
        wrapper.viewModelAggr.removeLivePhotoObserver(stateObserver)
        wrapper.viewModelAggr.removeInitObserver(uiObserver)
    }
}
