package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.InspirationThemeSchemeChanged

/**
 * Initializes the edit page with the theme it edits. A picture handed in (intent "themeData": the
 * path or URI the previews pass) becomes the wallpaper of the screens the edit mode names; the
 * preview view model gets its own copy in fold-only state.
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
        val data = ThemeEditInitTools.createThemeDataFromIntent(activity.intent)
        // Edit mode 0 names both screens, 1 the desktop and 2 the lock screen, as for the origins.
        themeData?.let { ThemeEditInitTools.setOriginUriForScreen(it, data, aggregate.editType) }
        data.extThemeData.extLockWallpaperStyle.lockOriginUri.takeIf { it.isNotEmpty() }
            ?.let { data.inspirationTheme.lockWallpaperStyle.lockWallpaper = it }
        data.extThemeData.extHomeWallpaperStyleData.homeOriginUri.takeIf { it.isNotEmpty() }
            ?.let { data.inspirationTheme.homeWallpaperStyle.homeWallpaper = it }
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
