/*
 * Loads the template detail into the main view model and, in fold-only state, into the preview
 * one. Each ready image comes back through one handler, which stores the theme in the view model
 * it belongs to. The handler then notifies the animation and display callbacks with that view
 * model's screen flag.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 * Initializes the edit page from an inspiration template (intent "themeTemplateData"): the main
 * view model, and the preview one in fold-only state.
 */
class TemplateInitializer(
    private val activity: Activity,
    private val aggregate: ViewModelAggregator,
    private val preview: ViewModelAggregator?,
    private val animDataCallback: (InspirationThemeData, Boolean) -> Unit,
    private val displayCallback: (InspirationThemeData, Boolean, Boolean) -> Unit,
    private val onExitAnim: (Runnable, Boolean) -> Unit,
    private val enlargeStaticWallpaper: Boolean
) : Initializer {
    override fun initialize() {
        // The bound reference passes the aggregator back with the theme, so one handler serves
        // both screens.
        ThemeEditInitTools.loadTemplateDetail(aggregate, activity, animDataCallback, ::onTemplateImage, enlargeStaticWallpaper)
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            // The preview may be null here and is passed on unchanged.
            ThemeEditInitTools.loadTemplateDetail(preview, activity, animDataCallback, ::onTemplateImage, enlargeStaticWallpaper)
        }
    }

    /** The template's (AI) image is ready: the page shows the updated theme, and its screen's pages are built on it. */
    private fun onTemplateImage(viewModelAggr: ViewModelAggregator, theme: InspirationThemeData) {
        // The theme is stored before the callbacks run, so they read the updated view model.
        viewModelAggr.themeData = theme
        // The flags are inverse: the main aggregator gives animDataCallback(theme, true) and
        // displayCallback(theme, false, false); the preview gives (theme, false) and (theme, true,
        // false).
        animDataCallback(theme, viewModelAggr.isMainScreen())
        displayCallback(theme, !viewModelAggr.isMainScreen(), false)
    }
}
