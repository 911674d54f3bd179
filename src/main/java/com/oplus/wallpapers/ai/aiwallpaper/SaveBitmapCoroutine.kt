package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import java.io.File

/**
 * Writes the bitmap to the given path as a JPEG at quality 95 and returns whether the save
 * succeeded.
 */
internal suspend fun saveBitmapCoroutine(bitmap: Bitmap, path: String): Boolean =
    BitmapUtils2.saveBitmapWithQuality(bitmap, File(path), Bitmap.CompressFormat.JPEG, 95)
