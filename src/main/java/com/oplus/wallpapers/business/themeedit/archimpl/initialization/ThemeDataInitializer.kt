/*
 * Builds the theme to edit, either from a handed picture merged into the theme in use or from the
 * intent. It then applies the follow rule, the origin URIs, the in-use flag and the enlarge
 * setting to that one instance. It starts loading into the main view model and, in fold-only
 * state, loads a parcel copy into the preview. All changes are made before either load, so both
 * view models start from the same values.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.InspirationThemeSchemeChanged
import kotlinx.coroutines.runBlocking

/**
 * Initializes the edit page with the theme it edits. A picture handed in (intent "themeData": the
 * path or URI the previews pass) becomes, in the theme in use, the wallpaper of the screens the edit
 * mode names, and the other screen keeps its own; without one a new theme is edited. The preview
 * view model gets its own copy in fold-only state.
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
    /**
     * If no theme is in use, or createThemeFromPath yields null, the elvis falls back to the
     * intent. The origin URI step below still uses the path even then.
     */
    override fun initialize() {
        // A handed picture goes into the theme in use on the screens the edit mode names (createThemeFromPath's check box
        // index: 1 desktop, 2 lock screen, else both); the other screen keeps that theme's wallpaper. Initializers run on
        // an IO thread (InitializerProcessor), so the read may block.
        val data = themeData?.let { path ->
            runBlocking { ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getCurrentUseTheme() }
                ?.let { InspirationThemeUtils.createThemeFromPath(activity, path, it, aggregate.editType, aggregate.currentValue) }
        } ?: ThemeEditInitTools.createThemeDataFromIntent(activity.intent)
        // A desktop with a picture of its own (check box index 2) doesn't follow the lock, as the desktop tools set it.
        data.inspirationTheme.homeWallpaperStyle.run { if (homeCheckBoxInitIndex == 2) followLockWallpaper = 0 }
        // Edit mode 0 names both screens, 1 the desktop and 2 the lock screen, as for the origins.
        themeData?.let { ThemeEditInitTools.setOriginUriForScreen(it, data, aggregate.editType) }
        // A non-empty origin URI replaces the matching wallpaper field. Because this runs after
        // setOriginUriForScreen, the origin set for the edited screen wins over the merged value.
        // An empty origin leaves the field untouched.
        data.extThemeData.extLockWallpaperStyle.lockOriginUri.takeIf { it.isNotEmpty() }
            ?.let { data.inspirationTheme.lockWallpaperStyle.lockWallpaper = it }
        data.extThemeData.extHomeWallpaperStyleData.homeOriginUri.takeIf { it.isNotEmpty() }
            ?.let { data.inspirationTheme.homeWallpaperStyle.homeWallpaper = it }
        // Switching to my theme edits a copy, so the theme in use is not marked as edited.
        if (shouldSwitchToMyTheme) data.inUse = false
        // This is set last so it overrides whatever came from the repository or the intent.
        data.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn = enlargeStaticWallpaper
        // The adapter drops the Boolean, wraps the theme with scheme code 2 and always passes
        // false.
        val onScheme: (InspirationThemeData, Boolean) -> Unit = { theme, _ ->
            inspirationThemeCallback(InspirationThemeSchemeChanged(theme, 2), false)
        }
        // Only a tablet wallpaper edit loads the out theme.
        ThemeEditInitTools.loadInspireData(
            activity, data, aggregate, onScheme, displayCallback,
            loadOutTheme = isEditTabletWallpaper, intent = activity.intent
        )
        // The copy is taken after every change above, so the preview keeps them but later edits to
        // data do not reach it.
        if (DisplayUtils.isFoldOnlyDeviceState(activity) && preview != null) {
            ThemeEditInitTools.loadInspireData(
                activity, ParcelableUtils.copyParcelable(data) as InspirationThemeData, preview, onScheme, displayCallback,
                isSecondData = true, intent = activity.intent
            )
        }
        // Runs after both loads have been requested, whether or not the preview branch ran.
        templateCallback()
    }
}
