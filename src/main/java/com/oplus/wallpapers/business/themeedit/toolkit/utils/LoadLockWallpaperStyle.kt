/*
 * Suspends while WallpaperThemeDataGenerator builds the lock wallpaper style and returns it
 * untyped; internal keeps it inside this module.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes isMainScreen straight to WallpaperThemeDataGenerator.getLockWallpaperStyle and returns its result.
 */
internal suspend fun loadLockWallpaperStyle(context: Context, isMainScreen: Boolean): Any? {
    return WallpaperThemeDataGenerator.getLockWallpaperStyle(context, isMainScreen)
}
