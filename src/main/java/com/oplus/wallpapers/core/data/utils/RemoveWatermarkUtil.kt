/*
 * Each entry point launches a coroutine on a fresh IO scope and does the blocking decode, encode
 * or save there. Any exception is logged and turned into "", and then the coroutine switches to
 * the main dispatcher to call back. No job is kept, and no state is shared between calls.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a clean copy of a picture before it is used as a wallpaper: the picture is decoded and
 * encoded again into the export file, so nothing embedded in the original file (metadata,
 * appended data) is carried over. The callback runs on the main thread with the copy's file
 * URI, or "" when the picture can't be read or written (callers then keep the original).
 */
object RemoveWatermarkUtil {

    /**
     * Decodes the picture at full size and overwrites the file at exportPath. When the resolver
     * gives no stream or decoding fails, the result is "" and no file is opened.
     */
    fun removeWatermark(tag: String, context: Context, uri: Uri, exportPath: String, callback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                if (bitmap == null) {
                    ""
                } else {
                    val file = File(exportPath)
                    // PNG is lossless and ignores the quality argument, and use closes the stream
                    // even if compress throws.
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    bitmap.recycle()
                    Uri.fromFile(file).toString()
                }
            } catch (e: Exception) {
                LogUtils.error(tag, "removeWatermark failed: ${e.message}")
                ""
            }
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * Writes a clean copy of the picture at path (a URI or a file path), decoded no larger than needed
     * for the screen, as "<tag>_wallpaper_copy_<time>.png" in the cache (each copy its own name: the
     * lock page loads it by URI, and its loader caches by URI); the callback (main thread) gets the
     * copy's file URI, or "" when the picture can't be read or written.
     */
    fun saveWallpaperCopy(tag: String, context: Context, screenSize: Size, path: String, callback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                // A bare path such as /x/a.jpg has no scheme, so it is wrapped as a file URI;
                // anything with a scheme is used as is.
                val uri = Uri.parse(path).let { if (it.scheme == null) Uri.fromFile(File(path)) else it }
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // This pass fills only the bounds and allocates no pixels. If no stream opens, the
                // bounds stay 0 and the loop keeps a sample size of 1.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                // Doubles the sample while one more halving still covers the screen in both
                // dimensions, so the picture is never shrunk below screen size. Example: 4320 x
                // 9600 on a 1080 x 2400 screen goes 1, 2, 4 and stops before 8 (540 < 1080), so it
                // decodes at 1080 x 2400.
                while (bounds.outWidth / (sample * 2) >= screenSize.width && bounds.outHeight / (sample * 2) >= screenSize.height) {
                    sample *= 2
                }
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                if (bitmap == null) {
                    ""
                } else {
                    val file = File(context.cacheDir, "${tag}_wallpaper_copy_${System.currentTimeMillis()}.png")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    bitmap.recycle()
                    Uri.fromFile(file).toString()
                }
            } catch (e: Exception) {
                LogUtils.error(tag, "saveWallpaperCopy failed: ${e.message}")
                ""
            }
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /** Theme editor form: the clean copy is written into the theme's own files by its resource saver. */
    fun removeWatermark(tag: String, context: Context, saver: ThemeResourceSaver, originalPath: String, callback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                // The saver's string reaches the callback unchanged; only a thrown exception
                // becomes "".
                saver.saveLockscreenWallpaperUriTemp(originalPath)
            } catch (e: Exception) {
                LogUtils.error(tag, "removeWatermark failed: ${e.message}")
                ""
            }
            withContext(Dispatchers.Main) { callback(result) }
        }
    }
}
