/*
 * Names a bitmap by the digest from FileUtils.bitmapToMd5, falling back to the current epoch
 * milliseconds when that digest is null.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.utils.FileUtils

internal suspend fun bitmapNameCoroutine(bitmap: Bitmap) : String = FileUtils.bitmapToMd5(bitmap) ?: System.currentTimeMillis().toString()
