package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Returns the fetchAodStyleConfigV2 result unchanged, null included.
 */
internal suspend fun LoadDefaultConfigE(context: Context): Any? {
    val result = WallpaperThemeDataGenerator.fetchAodStyleConfigV2(context)
    return result
}
