/*
 * Turns function-scene, progress and wallpaper-view requests into calls on the manager that
 * ViewModelManagerRegistry returns for an aggregator. The aggregator is also passed back to the
 * manager as the first argument. No state is kept here: the registry lookup is repeated on every
 * call, and each argument is passed through unchanged.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventhelper

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator

/**
 * Function scene event dispatcher.
 *
 * Each call is forwarded to the manager registered for the given view model aggregator;
 * nothing happens when no manager is registered.
 */
object FunctionSceneEventHelper {

    /**
     * scene defaults to null, so callers that only know the index forward null to
     * selectFunctionScene.
     */
    fun dispatchFunctionScene(viewModelAggr: ViewModelAggregator, index: Int, scene: FunctionScene? = null) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.selectFunctionScene(viewModelAggr, index, scene)
    }

    /**
     * isPreViewOrPreCache defaults to true here, while dispatchScreenState defaults the same flag
     * to false.
     */
    fun dispatchFunctionFlag(viewModelAggr: ViewModelAggregator, action: Int, isPreViewOrPreCache: Boolean = true) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.updateProgress(viewModelAggr, action, isPreViewOrPreCache)
    }

    /**
     * The manager call reached from a restore is releaseVideoResources.
     */
    fun dispatchRestore(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.releaseVideoResources(viewModelAggr)
    }

    /**
     * A clear reaches the manager as initWallpaperView.
     */
    fun dispatchClear(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.initWallpaperView(viewModelAggr)
    }

    /**
     * A refresh reaches the manager as unbindWallpaperView.
     */
    fun dispatchRefresh(viewModelAggr: ViewModelAggregator) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.unbindWallpaperView(viewModelAggr)
    }

    fun dispatchSceneChange(viewModelAggr: ViewModelAggregator, scene: FunctionScene) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.showFunctionScene(viewModelAggr, scene)
    }

    /**
     * index goes to setWallpaperIndex with no range check at this level.
     */
    fun dispatchSceneIndex(viewModelAggr: ViewModelAggregator, index: Int) {
        ViewModelManagerRegistry.getManager(viewModelAggr)?.setWallpaperIndex(viewModelAggr, index)
    }

    /** The wallpaper picker closed: the scene shows (and plays) again. */
    fun onPickerDismissed(viewModelAggr: ViewModelAggregator, scene: FunctionScene) = dispatchSceneChange(viewModelAggr, scene)
}
