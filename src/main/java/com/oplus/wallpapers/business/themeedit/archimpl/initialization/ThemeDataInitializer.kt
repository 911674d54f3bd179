package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import com.google.gson.Gson
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.InspirationThemeSchemeChanged

/**
 * Initializes the edit page from theme data passed as JSON (intent "themeData"), or a new theme
 * when there is none; the preview view model gets its own copy in fold-only state.
 */
class ThemeDataInitializer(
    private val activity: Activity,
    private val themeData: String?,
    private val aggregate: ViewModelAggregator,
    private val preview: ViewModelAggregator?,
    private val isEditTabletWallpaper: Boolean,
    private val templateCallback: () -> Unit,
    private val inspirationThemeCallback: (InspirationThemeSchemeChanged, Boolean) -> Unit,
    private val displayCallback: (InspirationThemeData, Boolean, Boolean) -> Unit,
    private val shouldSwitchToMyTheme: Boolean,
    private val enlargeStaticWallpaper: Boolean
) : Initializer {
    override fun initialize() {
        val data = themeData?.let { Gson().fromJson(it, InspirationThemeData::class.java) }
            ?: ThemeEditInitTools.createThemeDataFromIntent(activity.intent)
        // Switching to my theme edits a copy, so the theme in use is not marked as edited.
        if (shouldSwitchToMyTheme) data.inUse = false
        data.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn = enlargeStaticWallpaper
        val onScheme: (InspirationThemeData, Boolean) -> Unit = { theme, _ ->
            inspirationThemeCallback(InspirationThemeSchemeChanged(theme, 2), false)
        }
        ThemeEditInitTools.loadInspireData(
            activity, data, aggregate, onScheme, displayCallback,
            loadOutTheme = isEditTabletWallpaper, intent = activity.intent
        )
        if (DisplayUtils.isFoldOnlyDeviceState(activity) && preview != null) {
            ThemeEditInitTools.loadInspireData(
                activity, ParcelableUtils.copyParcelable(data) as InspirationThemeData, preview, onScheme, displayCallback,
                isSecondData = true, intent = activity.intent
            )
        }
        templateCallback()
    }
}
