/*
 * Passes the context to fetchAodStyleConfig and returns whatever it yields.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

internal suspend fun LoadDefaultConfigD(context: Context): Any? {
    return WallpaperThemeDataGenerator.fetchAodStyleConfig(context)
}
