/*
 * Sets the style's theme-store wallpaper thumbnail to whatever the saver's temporary
 * lock-wallpaper-thumbnail save returns for the thumbnail held in the source data's lock wallpaper
 * style.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

internal class ThemeStoreThumbnailSetter(
    private val style: LockWallpaperStyle,
    private val saver: ThemeResourceSaver,
    private val data: InspirationThemeData
) {
    operator fun invoke() {
        style.themeStoreOriginWallpaperThumbnail =
            saver.saveLockWallpaperThumbnailTemp(data.inspirationTheme.lockWallpaperStyle.themeStoreOriginWallpaperThumbnail)
    }
}
