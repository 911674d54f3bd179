/*
 * Fetches the AOD style through the generator's resource saver, and gives null when no saver is
 * available.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

internal suspend fun ApplyCachedConfigSecond(context: Context): Any? {
    val result = WallpaperThemeDataGenerator.getResSaver()?.let { saver ->
        return@let WallpaperThemeDataGenerator.fetchAodStyle(context, saver)
    }
    return result
}
