package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes flag straight to fetchLockWallpaperStyle and returns its result.
 */
internal suspend fun LoadFlaggedConfigB(context: Context, flag: Boolean): Any? {
    val result = WallpaperThemeDataGenerator.getLockWallpaperStyle(context, flag)
    return result
}
