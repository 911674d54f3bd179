package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * Lifecycle event dispatcher.
 *
 * Each call is forwarded to the manager registered for the given view model aggregator;
 * nothing happens when no manager is registered.
 */
object LifecycleEventHelper {

    /**
     * Prepare calls stopPlayback, the same manager call as PlaybackEventHelper.dispatchResume.
     */
    fun dispatchPrepare(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.stopPlayback(viewModelAggr)
    }

    /**
     * Finish shows the edit panel; it does not close anything.
     */
    fun dispatchFinish(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.showEditPanel(viewModelAggr)
    }

    /**
     * Cancel hides the edit panel.
     */
    fun dispatchCancel(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.hideEditPanel(viewModelAggr)
    }
}
