package com.oplus.wallpapers.core.data.model.history

/**
 * Keys for the provider call that records applied wallpapers; the receiving provider must use the
 * same strings.
 */
object ApplyWallpaperHistoryContract {
    /**
     * Used both to acquire the provider client and as the call target.
     */
    const val AUTHORITY = "com.oplus.wallpapers.WallpapersProvider"

    object AddWallpaperHistory {
        /**
         * `call` method to add wallpaper apply history.
         */
        const val METHOD = "addSettingWallpaperHistory"

        /**
         * The uri of image for apply as wallpaper.
         */
        const val PARAM_IMAGE_URI = "setting_wallpaper_uri"

        /**
         * The time of apply this image as wallpaper in milliseconds.
         */
        const val PARAM_SETTING_TIME_IN_MILLIS = "setting_wallpaper_time"

        /**
         * Package name which this wallpaper set from.
         *
         * normal: [ApplyWallpaperHistoryDataSource.PackageName.WALLPAPERS]
         */
        const val PARAM_IMAGE_PACKAGE = "setting_wallpaper_package"
    }
}
