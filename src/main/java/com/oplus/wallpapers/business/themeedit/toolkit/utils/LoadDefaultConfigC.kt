/*
 * Returns fetchAodStyleConfigV4's result for the context, passing it through without changes.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context

internal suspend fun LoadDefaultConfigC(context: Context): Any? {
    return WallpaperThemeDataGenerator.fetchAodStyleConfigV4(context)
}
