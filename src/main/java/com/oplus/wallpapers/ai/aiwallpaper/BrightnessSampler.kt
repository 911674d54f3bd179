package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Rect
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun BrightnessSampler(activity: AiWallpaperClipPhotoActivity, rect: Rect): Int =
    withContext(Dispatchers.IO) {
        // Captures the current bitmap inside the Dispatchers.IO context and measures brightness only
        // within rect.
        val bitmap = activity.captureClipBitmap(true)
        BitmapUtil.getBitmapBrightness(bitmap, rect)
    }
