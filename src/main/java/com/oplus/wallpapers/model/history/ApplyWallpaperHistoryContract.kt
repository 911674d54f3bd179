/*
 * Shared string constants: a provider authority plus one method name and its three parameter keys,
 * grouped so sender and receiver use the same values.
 */
package com.oplus.wallpapers.model.history

object ApplyWallpaperHistoryContract {
    const val AUTHORITY = "com.oplus.wallpapers.WallpapersProvider"

    object AddWallpaperHistory {
        const val METHOD = "addSettingWallpaperHistory"
        const val PARAM_IMAGE_URI = "setting_wallpaper_uri"
        const val PARAM_SETTING_TIME_IN_MILLIS = "setting_wallpaper_time"
        const val PARAM_IMAGE_PACKAGE = "setting_wallpaper_package"
    }
}
