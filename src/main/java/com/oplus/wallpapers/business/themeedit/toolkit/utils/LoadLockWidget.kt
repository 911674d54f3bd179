package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Passes flag straight to fetchLockWidget and returns its result.
 */
internal suspend fun LoadFlaggedConfigC(context: Context, flag: Boolean): Any? {
    val widget = WallpaperThemeDataGenerator.getLockWidget(context, flag)
    return widget
}
