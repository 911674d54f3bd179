/*
 * Sets the home wallpaper URI of a theme style, taking it from one of two provider lookups that
 * both read from the saver.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle

fun applyHomeWallpaper(
    recommendEffectPath: String?,
    data: HomeWallpaperStyle,
    provider: InspirationThemeProvider,
    saver: ThemeResourceSaver,
    context: Context,
    themeBundle: Uri,
    outputBundle: Bundle
) {
    // Only the exact string "interactive_desk" picks the interactive-desk URI. A null or any other
    // path falls through to the general theme-store lookup.
    if (recommendEffectPath != null && recommendEffectPath == "interactive_desk") {
        data.homeWallpaper = provider.getInteractionDeskThemeStoreHomeUri(saver)
    } else {
        data.homeWallpaper = provider.getThemeStoreHomeUri(context, themeBundle, outputBundle, saver)
    }
}
