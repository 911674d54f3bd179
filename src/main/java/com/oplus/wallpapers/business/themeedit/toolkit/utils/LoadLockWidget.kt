/*
 * Suspends while WallpaperThemeDataGenerator builds the lock widget and returns it untyped;
 * internal keeps it inside this module.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes isMainScreen straight to WallpaperThemeDataGenerator.getLockWidget and returns its result.
 */
internal suspend fun loadLockWidget(context: Context, isMainScreen: Boolean): Any? {
    return WallpaperThemeDataGenerator.getLockWidget(context, isMainScreen)
}
