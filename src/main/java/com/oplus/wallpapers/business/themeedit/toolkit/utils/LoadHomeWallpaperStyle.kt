/*
 * Suspends while WallpaperThemeDataGenerator builds the home wallpaper style and returns it
 * untyped; internal keeps it inside this module.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes isMainScreen straight to WallpaperThemeDataGenerator.getHomeWallpaperStyle and returns its result.
 */
internal suspend fun loadHomeWallpaperStyle(context: Context, isMainScreen: Boolean): Any? {
    return WallpaperThemeDataGenerator.getHomeWallpaperStyle(context, isMainScreen)
}
