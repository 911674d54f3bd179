/*
 * Saves the theme data's lock wallpaper thumbnail through the resource saver's temporary save and
 * records the result on the given style as its theme-store origin wallpaper thumbnail.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

internal fun updateThumbnail(
    lockWallpaperStyle: LockWallpaperStyle,
    resourceSaver: ThemeResourceSaver,
    inspirationThemeData: InspirationThemeData
) {
    val wallpaperThumbnail = inspirationThemeData.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail
    lockWallpaperStyle.themeStoreOriginWallpaperThumbnail = resourceSaver.saveLockWallpaperThumbnailTemp(wallpaperThumbnail)
}
