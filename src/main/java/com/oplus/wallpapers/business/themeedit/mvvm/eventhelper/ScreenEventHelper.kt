/*
 * Relays screen-state, wallpaper-view, bitmap and generic action events to the manager registered
 * for an aggregator. Each method repeats the registry lookup and forwards its arguments unchanged.
 * The two methods at the end skip the registry and call send methods on the aggregator itself, so
 * they still run when no manager is registered. No state is kept between calls, and nothing here
 * enforces an order of calls.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.scalable.ScalableView

/**
 * Screen-related event dispatcher.
 *
 * Each call is forwarded to the manager registered for the given view model aggregator;
 * nothing happens when no manager is registered.
 */
object ScreenEventHelper {

    /**
     * action, args, executionFrequency and allowOverwrite all go to dispatchEvent unchanged. args
     * is a non-null Any, so a caller with nothing to pass must still supply an object.
     */
    fun dispatchAction(
        viewModelAggr: ViewModelAggregator,
        action: Int,
        args: Any,
        executionFrequency: Int,
        allowOverwrite: Boolean,
    ) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.dispatchEvent(
            viewModelAggr, action, args, executionFrequency, allowOverwrite
        )
    }

    /**
     * The first flag is passed to setEffectEnabled.
     */
    fun dispatchFirstFlag(viewModelAggr: ViewModelAggregator, enabled: Boolean) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setEffectEnabled(viewModelAggr, enabled)
    }

    /**
     * The second flag is passed to setFullScreen.
     */
    fun dispatchSecondFlag(viewModelAggr: ViewModelAggregator, isFullscreen: Boolean) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setFullScreen(viewModelAggr, isFullscreen)
    }

    /**
     * Unlike dispatchAction, this variant has no frequency or overwrite arguments. It goes to
     * dispatchArgsEvent with the preview/precache flag instead.
     */
    fun dispatchActionWithFlag(
        viewModelAggr: ViewModelAggregator,
        action: Int,
        args: Any,
        isPreViewOrPreCache: Boolean,
    ) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.dispatchArgsEvent(
            viewModelAggr, action, args, isPreViewOrPreCache
        )
    }

    /**
     * An end reaches the manager as finishRecording.
     */
    fun dispatchEnd(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.finishRecording(viewModelAggr)
    }

    /**
     * A start reaches the manager as enterPreviewMode.
     */
    fun dispatchStart(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.enterPreviewMode(viewModelAggr)
    }

    /**
     * isPreViewOrPreCache defaults to false, which is the opposite of the default in
     * dispatchFunctionFlag.
     */
    fun dispatchScreenState(
        viewModelAggr: ViewModelAggregator,
        screenState: ScreenState,
        isPreViewOrPreCache: Boolean = false,
    ) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.onScreenStateChanged(
            viewModelAggr, screenState, isPreViewOrPreCache
        )
    }

    /**
     * This takes the same ScreenState as dispatchScreenState but goes to onScreenStateUpdated,
     * with no preview flag.
     */
    fun dispatchScreenChange(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.onScreenStateUpdated(viewModelAggr, screenState)
    }

    /**
     * allowRefresh defaults to false. The view must be non-null here, whereas dispatchBitmap and
     * dispatchViewAttached accept a null view.
     */
    fun dispatchWallpaperView(
        viewModelAggr: ViewModelAggregator,
        wallpaperView: ScalableView,
        allowRefresh: Boolean = false,
    ) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.bindWallpaperView(
            viewModelAggr, wallpaperView, allowRefresh
        )
    }

    fun dispatchBitmap(
        viewModelAggr: ViewModelAggregator,
        view: ScalableView?,
        bitmap: Bitmap,
        isPreViewOrPreCache: Boolean,
    ) {
        // A null view is passed to setWallpaperBitmap as is, while the bitmap itself must be
        // non-null.
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setWallpaperBitmap(
            viewModelAggr, view, bitmap, isPreViewOrPreCache
        )
    }

    fun dispatchViewAttached(viewModelAggr: ViewModelAggregator, view: ScalableView?) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.attachWallpaperView(viewModelAggr, view)
    }

    /**
     * A reset reaches the manager as disposeRenderer.
     */
    fun dispatchReset(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.disposeRenderer(viewModelAggr)
    }

    /**
     * A release reaches the manager as onWallpaperRefresh.
     */
    fun dispatchRelease(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.onWallpaperRefresh(viewModelAggr)
    }

    /** The desktop follow-lock-wallpaper checkbox was clicked. */
    fun dispatchFollowLockWallpaper(viewModelAggr: ViewModelAggregator) {
        // This calls the aggregator directly instead of going through the registry, so the click
        // is sent even when no manager is registered.
        viewModelAggr.sendDesktopCheckBoxClick()
    }

    /** The home checkbox went back to its initial state: the follow state is reset. */
    fun dispatchHomeCheckBoxInit(viewModelAggr: ViewModelAggregator) {
        // This also bypasses the registry and calls the aggregator directly.
        viewModelAggr.sendSetFollowResetState()
    }
}
