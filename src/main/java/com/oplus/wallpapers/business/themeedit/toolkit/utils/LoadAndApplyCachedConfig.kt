/*
 * Fetches the AOD style through the generator's resource saver, and the result is null whenever no
 * saver exists.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

internal suspend fun LoadAndApplyCachedConfig(context: Context): Any? {
    val dispenser = WallpaperThemeDataGenerator.getResSaver()?.let { saver ->
        return@let WallpaperThemeDataGenerator.fetchAodStyle(context, saver)
    }
    return dispenser
}
