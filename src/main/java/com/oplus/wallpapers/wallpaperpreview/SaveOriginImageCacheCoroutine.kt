package com.oplus.wallpapers.wallpaperpreview

import android.graphics.Bitmap
import x4.BitmapUtils
import x4.Logger
import java.io.File

/**
 * Returns false and logs when the bitmap could not be written, so callers can stop before using
 * the cache file.
 */
internal suspend fun saveOriginImageCacheCoroutine(
    bitmap: Bitmap,
    file: File
): Boolean {
    if (!BitmapUtils.saveBitmap(bitmap, file)) {
        Logger.e("BasePreviewActivity", "Fail to save origin image into cache")
        return false
    }
    return true
}
