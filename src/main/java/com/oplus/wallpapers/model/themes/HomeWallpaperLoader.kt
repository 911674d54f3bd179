/*
 * Picks the home wallpaper URI from the homeWallpaper marker and writes it, along with a saved
 * crop of it, into homeWallpaperStyle. Three marker strings select their own sources. Any other
 * value, including null, falls through to the store URI built from fromStore and mStoreData.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.service.IPersonalizeService
import com.oplus.wallpapers.rely.service.ServiceProvider

/**
 * 加载主屏壁纸
 */
internal suspend fun InspirationThemeProvider.HomeWallpaperLoader(
    homeWallpaper: String?,
    homeWallpaperStyle: HomeWallpaperStyle,
    generator: InspirationThemeProvider,
    themeResourceSaver: ThemeResourceSaver,
    customMold: String?,
    appContext: Context,
    fromStore: Uri,
    mStoreData: Bundle
) {
    if (homeWallpaper != null && homeWallpaper == "default_theme") {
        homeWallpaperStyle.homeWallpaper = generator.getDefaultThemeStoreHomeUri(themeResourceSaver)
    } else if (homeWallpaper != null && homeWallpaper == "custom_theme") {
        // A null customMold gives an empty URI. A null result from getCustomThemeList also becomes
        // empty, so this branch never stores null.
        homeWallpaperStyle.homeWallpaper = if (null == customMold) {
            ""
        } else {
            val tempService = ServiceProvider.getService(IPersonalizeService::class.java)!!
            (tempService as IPersonalizeService).getCustomThemeList(customMold, appContext, themeResourceSaver) ?: ""

        }
    } else if (homeWallpaper != null && homeWallpaper == "interactive_desk") {
        homeWallpaperStyle.homeWallpaper = generator.getInteractionDeskThemeStoreHomeUri(themeResourceSaver)
    } else {
        homeWallpaperStyle.homeWallpaper = generator.getThemeStoreHomeUri(appContext, fromStore, mStoreData, themeResourceSaver)
    }

    // The crop is saved from whichever URI the branch above assigned, so this step must come after
    // it.
    homeWallpaperStyle.homeWallpaperCrop = themeResourceSaver.saveDesktopCropWallpaper(homeWallpaperStyle.homeWallpaper)
}
