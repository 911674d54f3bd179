/*
 * Saves the theme data's lock wallpaper through the resource saver's temporary save and stores the
 * returned value on the given style as its theme-store origin lock image URI.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

internal fun updateLockImage(
    lockWallpaperStyle: LockWallpaperStyle,
    resourceSaver: ThemeResourceSaver,
    inspirationThemeData: InspirationThemeData
) {
    val lockWallpaper = inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaper
    lockWallpaperStyle.themeStoreOriginLockImageUri = resourceSaver.saveLockscreenWallpaperUriTemp(lockWallpaper)
}
