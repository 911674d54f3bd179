/*
 * Saves a copy of the theme's store-origin home image through saveDesktopWallpaperTempFromUri. The
 * returned URI goes into the given style, which need not be the theme's own home style object.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * 保存桌面商店原始壁纸
 * */
internal fun InspirationThemeProvider.setThemeStoreOriginHomeUri(
    style: HomeWallpaperStyle,
    resourceHelper: ThemeResourceSaver,
    theme: InspirationThemeData
) {
    style.themeStoreOriginHomeImageUri = resourceHelper.saveDesktopWallpaperTempFromUri(
        theme.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri
    )
}
