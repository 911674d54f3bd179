/*
 * Saves a bitmap as JPEG into the given file, logging an error and returning false when the save
 * fails, and true otherwise.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils as Logger
import java.io.File

internal suspend fun saveOriginImageCacheCoroutine(
    bitmap: Bitmap,
    file: File
): Boolean {
    if (!BitmapUtils2.saveBitmapAsJpeg(bitmap, file)) {
        Logger.e("BasePreviewActivity", "Fail to save origin image into cache")
        return false
    }
    return true
}
