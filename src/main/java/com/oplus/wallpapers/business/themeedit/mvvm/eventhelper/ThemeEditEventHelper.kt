/*
 * Routes theme-edit UI events to the manager that ViewModelManagerRegistry returns for a given
 * ViewModelAggregator, so callers never hold a manager reference themselves. Each dispatch method
 * looks the manager up and uses a safe call, so when no manager is registered for that aggregator
 * the event is dropped without error or result. The three live-photo methods at the end skip the
 * registry and call the aggregator directly, so they still act when no manager is registered.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.olive.OlivePlaySizeInfo
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

object ThemeEditEventHelper {

    // helper function for dispatcher screen state
    fun dispatchScreenState(state: ScreenState, viewModelAggr: ViewModelAggregator) {
        // The lookup runs again on every call and is not cached here, so the target is whatever
        // the registry returns at dispatch time.
        ViewModelManagerRegistry.getManager(viewModelAggr)?.syncScreenState(state, viewModelAggr)
    }

    // helper function for dispatcher page change
    fun dispatchPageChange(viewModelAggr: ViewModelAggregator, page: FunctionScene) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.navigateToPage(viewModelAggr, page)
    }

    // helper function for dispatcher play state change
    fun dispatchPlayStateChange(viewModelAggr: ViewModelAggregator, dispatch: Boolean, switch: Boolean = true) {
        // switch defaults to true, so callers that omit it end up calling setPreviewMode with
        // dispatch and true.
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setPreviewMode(viewModelAggr, dispatch, switch)
    }

    // helper function for dispatcher olive size change
    fun dispatchOliveSizeChange(viewModelAggr: ViewModelAggregator, dispatch: Boolean, extra: OlivePlaySizeInfo?) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.updateOlivePlaySize(viewModelAggr, dispatch, extra)
    }

    // helper function for dispatcher play uri
    fun dispatchPlayMediaUri(viewModelAggr: ViewModelAggregator, playMediaVideoUri: String) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setPlayMediaVideoUri(viewModelAggr, playMediaVideoUri)
    }

    // helper function for dispatcher scene change
    fun dispatchSceneChange(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.enterFunctionScene(viewModelAggr, scene)
    }

    // helper function for dispatcher scene reset
    fun dispatchSceneReset(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.exitFunctionScene(viewModelAggr, scene)
    }

    // helper function for dispatcher video path output
    fun dispatchOutputVideoPath(viewModelAggr: ViewModelAggregator, outputVideoPath: String) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.applyOutputVideoPath(viewModelAggr, outputVideoPath)
    }

    // helper function for dispatcher refresh
    fun dispatchRefresh(viewModelAggr: ViewModelAggregator, dispatch: Boolean) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.refreshEditState(viewModelAggr, dispatch)
    }

    /**
     * Only the aggregator is forwarded to clearSceneCache; no scene is passed.
     */
    fun dispatchEventFinish(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.clearSceneCache(viewModelAggr)
    }

    // helper function for dispatcher blur state change
    fun dispatchBooleanEvent(viewModelAggr: ViewModelAggregator, dispatch: Boolean, extra: Boolean?) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.applyBlurState(viewModelAggr, dispatch, extra)
    }

    /**
     * enabled defaults to true, so dispatchSceneVisibility(aggr, scene) becomes
     * setFunctionSceneEnabled(aggr, scene, true).
     */
    fun dispatchSceneVisibility(viewModelAggr: ViewModelAggregator, scene: FunctionScene, enabled: Boolean = true) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setFunctionSceneEnabled(viewModelAggr, scene, enabled)
    }

    /**
     * Takes the same inputs as dispatchOliveSizeChange but calls setOlivePlaySizeAndMode instead
     * of updateOlivePlaySize; a null extra is passed through unchanged in both.
     */
    fun dispatchOliveSizeChangeEx(viewModelAggr: ViewModelAggregator, dispatch: Boolean, extra: OlivePlaySizeInfo?) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setOlivePlaySizeAndMode(viewModelAggr, dispatch, extra)
    }

    /**
     * dispatchSceneChange calls enterFunctionScene, but this method calls updateFunctionScene and
     * passes the caller's switch flag, which has no default.
     */
    fun dispatchSceneChangeWithFlag(viewModelAggr: ViewModelAggregator, scene: FunctionScene, switch: Boolean) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.updateFunctionScene(viewModelAggr, scene, switch)
    }

    /**
     * Calls dispatchPageChange, so it does the same registry lookup and does nothing when no
     * manager exists.
     */
    fun sendPageViewEvent(viewModelAggr: ViewModelAggregator, page: FunctionScene) = dispatchPageChange(viewModelAggr, page)

    fun setDesktopLivePhotoOpen(viewModelAggr: ViewModelAggregator, open: Boolean) {
        // The second argument is always true here, so only the open flag differs between calls.
        viewModelAggr.sendLivePhotoOpen(open, true)
    }

    fun setLockLivePhotoOpen(viewModelAggr: ViewModelAggregator, open: Boolean) {
        viewModelAggr.sendLockLivePhotoOpen(open)
    }

    fun playCurrentLivePhoto(viewModelAggr: ViewModelAggregator, scene: FunctionScene, fade: Boolean) {
        viewModelAggr.sendLivePhotoPlay(scene, fade)
    }
}
