/*
 * Maps each card kind to the aspect ratio and grid span count read from a ScreenType, so sizing is
 * looked up through the card type.
 */
package com.oplus.wallpapers.core.data.utils

enum class CardType {
    FOLDER,
    SMALL_SYSTEM_WALLPAPER,
    LARGE_SYSTEM_WALLPAPER,
    GRID_SYSTEM_WALLPAPER,
    ONLINE_WALLPAPER,
    PREVIEW_THUMBNAIL;

    /**
     * FOLDER has its own ratio; the other five kinds share wallpaperCardRatio.
     */
    fun getCardRatio(screenType: ScreenType): Float {
        return when (this) {
            FOLDER -> screenType.folderCardRatio
            SMALL_SYSTEM_WALLPAPER,
            LARGE_SYSTEM_WALLPAPER,
            GRID_SYSTEM_WALLPAPER,
            ONLINE_WALLPAPER,
            PREVIEW_THUMBNAIL -> screenType.wallpaperCardRatio
        }
    }

    /**
     * Each kind reads its own span field; both whens are exhaustive without else, so a new
     * constant fails to compile until mapped.
     */
    fun getSpanCount(screenType: ScreenType): Int {
        return when (this) {
            FOLDER -> screenType.folderSpanCount
            SMALL_SYSTEM_WALLPAPER -> screenType.smallSystemWallpaperSpanCount
            LARGE_SYSTEM_WALLPAPER -> screenType.largeSystemWallpaperSpanCount
            GRID_SYSTEM_WALLPAPER -> screenType.gridSystemWallpaperSpanCount
            ONLINE_WALLPAPER -> screenType.onlineWallpaperSpanCount
            PREVIEW_THUMBNAIL -> screenType.previewThumbnailSpanCount
        }
    }
}
