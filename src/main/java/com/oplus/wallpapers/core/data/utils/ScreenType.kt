package com.oplus.wallpapers.core.data.utils

/**
 * Screen size classes (see getScreenType) with the card grid used on each: how many cards of each
 * type share a row and the height-to-width ratio of the cards. A large system wallpaper card spans
 * [largeSystemWallpaperSpanSize] small-card cells.
 */
enum class ScreenType(
    val folderSpanCount: Int,
    val smallSystemWallpaperSpanCount: Int,
    val largeSystemWallpaperSpanCount: Int,
    val largeSystemWallpaperSpanSize: Int,
    val gridSystemWallpaperSpanCount: Int,
    val onlineWallpaperSpanCount: Int,
    val previewThumbnailSpanCount: Int,
    val folderCardRatio: Float,
    val wallpaperCardRatio: Float
) {
    /** Tall phone screens (height over 1.8 times the width). */
    SMALL_SCREEN(2, 1, 1, 2, 3, 3, 5, 0.75f, 2.16f),

    /** Unfolded or tablet screens in portrait. */
    PORT_LARGE_SCREEN(3, 2, 1, 2, 4, 4, 7, 0.75f, 1.6f),

    /** Nearly square screens. */
    SQUARE_SCREEN(4, 2, 1, 2, 5, 5, 8, 0.75f, 1.2f),

    /** Large screens in landscape. */
    LAND_LARGE_SCREEN(4, 3, 1, 2, 6, 6, 9, 0.75f, 0.75f)
}
