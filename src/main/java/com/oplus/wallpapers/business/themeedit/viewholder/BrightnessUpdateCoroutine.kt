/*
 * Works out whether the home wallpaper bitmap is bright and stores that flag in the theme data.
 * When the filter is ready, it also passes the flag to the host activity's color utility; for
 * style type 3 it also sets tiltShiftPending.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.util.Log
import com.oplus.uxicon.ui.util.WallpaperColorUtil
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperInfoChecker
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

internal fun DesktopViewHolder.brightnessUpdateCoroutine() {
    val wallpaperBitmap = holderData().themeData()?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap
    // A missing bitmap counts as not bright.
    val isBright = wallpaperBitmap?.let {
        PreviewBitmapManager.getInstance().isWallpaperBright(itemView.context, it)
    } ?: false
    val bright = isBright
    val style = holderData().themeData()?.inspirationTheme?.homeWallpaperStyle
    style?.let {
        // For type 3, tiltShiftPending becomes true when the component is a colorful-engine one or
        // homeFromThemeStore is 3, and false otherwise.
        if (it.homeWallpaperType == 3) {
            Log.d("DesktopViewHolder", "checkIfIsLiveWallpaper: " + isFilterReady())
            tiltShiftPending = WallpaperInfoChecker.isColorfulEngineComponent(
                it.homeWallpaperComponentName
            ) || it.homeFromThemeStore == 3
        }
        val isFoldDevice = DisplayUtils.isFoldOnlyDeviceState(itemView.context)
        // On other devices the block ends here and no data is changed, but the activity update
        // below still runs.
        if (!isFoldDevice) {
            return@let
        }
        holderData().themeData()?.extThemeData?.extHomeWallpaperStyleData?.bright = isBright
        // The registry's inspiration data only gets the flag when the home screen follows another
        // screen.
        if (!it.isHomeFollowOtherScreen) {
            return@let
        }
        ViewModelManagerRegistry.getInspirationData(holderData())?.extThemeData?.extHomeWallpaperStyleData?.bright = isBright
    }
    // Runs whether or not style was null.
    if (isFilterReady()) WallpaperColorUtil().updateBright(viewModel2.hostActivity() as? ThemeEditActivity, bright)
}
