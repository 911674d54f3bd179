package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Rect
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import kotlinx.coroutines.withContext
import kotlinx.coroutines.x0

internal suspend fun BrightnessSampler(activity: AiWallpaperClipPhotoActivity, rect: Rect): Int =
    withContext(x0.b()) {
        // Captures the current bitmap inside the x0.b() context and measures brightness only
        // within rect.
        val bitmap = activity.captureBitmap(true)
        BitmapUtil.getBitmapBrightness(bitmap, rect)
    }
