/*
 * Saves the origin theme's home wallpaper through saveDesktopWallpaperByUri. It records the
 * returned URI as the style's origin home image, overwriting any earlier value.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * 保存 origin 数据
 */
internal suspend fun InspirationThemeProvider.OriginDataSaver(
    homeWallpaperStyle: HomeWallpaperStyle,
    themeResourceSaver: ThemeResourceSaver,
    originData: InspirationThemeData
) {
    homeWallpaperStyle.themeStoreOriginHomeImageUri =
        themeResourceSaver.saveDesktopWallpaperByUri(originData.inspirationTheme.homeWallpaperStyle.homeWallpaper);
}
