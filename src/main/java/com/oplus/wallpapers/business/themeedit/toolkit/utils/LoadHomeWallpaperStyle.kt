package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes flag straight to fetchHomeWallpaperStyle and returns its result.
 */
internal suspend fun LoadFlaggedConfigA(context: Context, flag: Boolean): Any? {
    val dispenser = WallpaperThemeDataGenerator.getHomeWallpaperStyle(context, flag)
    return dispenser
}
