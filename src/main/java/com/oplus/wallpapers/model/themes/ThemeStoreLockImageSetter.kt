/*
 * Sets the style's theme-store lock image URI to whatever the saver's temporary
 * lockscreen-wallpaper save returns for the URI held in the source data's lock wallpaper style.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle

internal class ThemeStoreLockImageSetter(
    private val style: LockWallpaperStyle,
    private val saver: ThemeResourceSaver,
    private val data: InspirationThemeData
) {
    operator fun invoke() {
        style.themeStoreOriginLockImageUri =
            saver.saveLockscreenWallpaperTempFromUri(data.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockImageUri)
    }
}
