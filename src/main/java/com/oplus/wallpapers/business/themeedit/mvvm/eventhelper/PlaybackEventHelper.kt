package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * Playback control event dispatcher.
 *
 * Each call is forwarded to the manager registered for the given view model aggregator;
 * nothing happens when no manager is registered.
 */
object PlaybackEventHelper {

    /**
     * Init exits preview mode, the reverse of ScreenEventHelper.dispatchStart.
     */
    fun dispatchInit(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.exitPreviewMode(viewModelAggr)
    }

    /**
     * Pause calls startPlayback, so the method name does not match the call.
     */
    fun dispatchPause(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.startPlayback(viewModelAggr)
    }

    /**
     * Resume calls stopPlayback, the same call as LifecycleEventHelper.dispatchPrepare.
     */
    fun dispatchResume(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.stopPlayback(viewModelAggr)
    }

    fun dispatchDestroy(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.onPageClosed(viewModelAggr)
    }

    /**
     * The index is passed to onItemSelected without any range check.
     */
    fun dispatchIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.onItemSelected(viewModelAggr, index)
    }
}
