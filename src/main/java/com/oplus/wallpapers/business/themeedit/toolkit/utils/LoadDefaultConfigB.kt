package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

/**
 * Returns the fetchAodStyleConfigV2 result unchanged, null included.
 */
internal suspend fun LoadDefaultConfigB(context: Context): Any? {
    val dispenser = WallpaperThemeDataGenerator.fetchAodStyleConfigV2(context)
    return dispenser
}
