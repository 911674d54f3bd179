/*
 * Hands the context to fetchAodStyleConfigV2 and returns its result as is.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

internal suspend fun LoadDefaultConfigE(context: Context): Any? {
    return WallpaperThemeDataGenerator.fetchAodStyleConfigV2(context)
}
