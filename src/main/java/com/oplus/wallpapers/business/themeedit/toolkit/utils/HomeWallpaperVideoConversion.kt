/*
 * Looks up a live video URI for the home wallpaper style's online id, stores its string form in
 * the style with type 1, then runs the optional callback on the main dispatcher.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object HomeWallpaperVideoConversion {
    suspend operator fun invoke(homeWallpaperStyle: HomeWallpaperStyle, onComplete: (() -> Unit)?) {
        LogUtils.log("InspirationThemeData", "transOnlineVideoWallpaper2Video:${homeWallpaperStyle.homeWallpaperOnlineId}")
        val uri = InspirationThemeUtils.getLiveVideoByOnlineId(homeWallpaperStyle.homeWallpaperOnlineId)
        homeWallpaperStyle.homeWallpaper = uri.toString()
        homeWallpaperStyle.homeWallpaperType = 1
        // The callback runs only after both fields are written. A null callback still switches to
        // Main.
        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }
}
