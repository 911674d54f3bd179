package com.oplus.wallpapers.core.data.model.history

/**
 * Operation of recent wallpaper history.
 *
 */
interface ApplyWallpaperHistoryDataSource {

    /**
     * Add source from which to change the wallpaper.
     *
     * @see [ApplyWallpaperHistoryContract.AddWallpaperHistory].
     */
    suspend fun addApplyingWallpaperHistory(
        imagePath: String,
        applyTimeInMillis: Long,
        imagePackageName: PackageName
    )

    /**
     * App a wallpaper came from; each value maps to a package name string sent as
     * PARAM_IMAGE_PACKAGE.
     */
    enum class PackageName {
        WALLPAPERS, GALLERY, THEME_STORE
    }
}
