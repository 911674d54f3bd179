/*
 * Writes the bitmap to the given file as JPEG through BitmapUtils2. It logs an error when that
 * fails and returns the save result, so callers can react to the failure.
 */
package com.oplus.wallpapers.business.preview.activity

import android.graphics.Bitmap

import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils

import java.io.File

// Saves the origin bitmap into the cache file.
fun BasePreviewActivity.saveOriginBitmapToCache(
        originBitmap: Bitmap,
        originWallpaperFile: File
): Boolean {
    val saved = BitmapUtils2.saveBitmapAsJpeg(originBitmap, originWallpaperFile)
    if (!saved) {
        LogUtils.e("BasePreviewActivity", "Fail to save origin image into cache")
    }
    return saved
}
