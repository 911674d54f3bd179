/*
 * Carries a wallpaper bitmap, its option string and bundle, and whether the wallpaper is live, for
 * setWallpaperBitmap.
 */
package com.oplus.keyguard.plugin

import android.graphics.Bitmap
import android.os.Bundle

data class WallpaperBitmap(
    val wallpaperBitmap: Bitmap? = null,
    val wallpaperBitmapOption: String? = "",
    val wallpaperBitmapOptionData: Bundle? = null,
    val isLiveWallpaper: Boolean = false
)
