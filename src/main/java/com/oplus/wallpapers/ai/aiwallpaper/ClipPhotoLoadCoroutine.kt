/*
 * Prepares the photo picked for clipping and moves to the next screen step. If the wallpaper
 * getter reports a paired wallpaper for the photo's path, it goes straight to PostLoadCoroutine.
 * Otherwise it measures the photo against the screen size and passes the result to
 * GlideImageLoader. Measuring runs on the caller's dispatcher, and every UI step is switched onto
 * Dispatchers.Main. Each branch ends in exactly one main-thread call: post-load, load-failure
 * toast or image load.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Point
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clipPhotoLoadCoroutine(
    aiWallpaperClipPhotoActivity: AiWallpaperClipPhotoActivity, screenPointSize: Point
) {
    val imagePath = aiWallpaperClipPhotoActivity.clipPhotoUri?.path
    // A null URI, or a URI without a path, counts as unpaired, so the photo falls through to
    // sizing.
    val hasPair = imagePath?.run {
        WallpaperGetter.getInstance(aiWallpaperClipPhotoActivity).hasPairedWallpaper(this)
    } ?: false

    // A photo that already has a paired wallpaper skips sampling and decoding
    if (hasPair) {
        withContext(Dispatchers.Main) {
            PostLoadCoroutine(aiWallpaperClipPhotoActivity)
        }
        return
    }

    // The empty array is only a placeholder; it is never passed on, because a sizing failure
    // returns early.
    var bitmapOptions = IntArray(0)
    try {
        val photoUri = aiWallpaperClipPhotoActivity.clipPhotoUri
        bitmapOptions = BitmapUtils2.getBitmapUriSize(
            aiWallpaperClipPhotoActivity, photoUri, screenPointSize.x, screenPointSize.y
        )
    } catch (e: Throwable) {
        LogUtils.error("AiWallpaperClipPhotoActivity", e.message.toString())
        withContext(Dispatchers.Main) {
            LoadFailToastCoroutine(aiWallpaperClipPhotoActivity)
        }
        return
    }

    withContext(Dispatchers.Main) {
        GlideImageLoader(aiWallpaperClipPhotoActivity, bitmapOptions)
    }
}
