/*
 * Stores drawables as PNG files in the app cache directory and reads them back, with one lock
 * object per key kept in cacheMap. cacheDrawable either deletes the file for an unusable drawable
 * or starts an IO coroutine that, holding the key's lock, sets a progress marker in
 * PersonalConfig, rewrites the PNG and then sets the marker to done. hasCachedDrawable reads only
 * that marker. loadCachedDrawable takes the same per-key lock, so a load waits while a write for
 * that key holds it. Lock objects are created under the class monitor, so every caller gets the
 * same lock for a key.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.WallpaperLog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Caches drawables as PNG files, guarded by one lock per key.
 */
object DrawableCacheUtil {

    /**
     * This is read once when the object is first used. When it is null, no file is written,
     * deleted or read and loads return null, but cacheDrawable still sets the markers.
     */
    @JvmStatic
    val cacheDir: String? = AbsWallpapersApp.cacheDir

    /**
     * Writes the drawable in the background; the "<key>_drawable" entry is 1 while writing
     * and 2 when done. An invalid drawable removes the cached file instead.
     */
    @JvmStatic
    fun cacheDrawable(
        drawable: Drawable?,
        key: String,
        width: Int = drawable?.intrinsicWidth ?: 0,
        height: Int = drawable?.intrinsicHeight ?: 0,
        config: Bitmap.Config? = null
    ) {

        // The default size is the drawable's intrinsic size. A drawable with no intrinsic size
        // reports -1, such as a plain ColorDrawable, so it counts as invalid unless an explicit
        // width and height are passed.
        if (drawable == null || isInvalidDrawable(drawable, width, height)) {
            cacheDir?.let {
                val file = File(it + File.separator + key + ".png")
                // Only the file is removed here. The "<key>_drawable" marker keeps its previous
                // value.
                file.delete()
            }
            return
        }

        // The class monitor makes the check-then-insert on the plain map atomic. Without it, two
        // threads could each create a different lock for the same key.
        synchronized(DrawableCacheUtil::class.java) {
            val mutex = cacheMap[key] ?: Any().also {
                cacheMap[key] = it
            }

            // The coroutine runs after the class monitor is released, so only the per-key lock is
            // held during file IO. Writes for different keys can run at the same time.
            GlobalScope.launch(Dispatchers.IO) {
                synchronized(mutex) {
                    // The marker is set before the old file is deleted, so hasCachedDrawable
                    // reports false for the whole rewrite.
                    PersonalConfig.getInstance(AbsWallpapersApp.getAppScope())
                        .putInt(key + "_drawable",
                            1)
                    cacheDir?.let { dir ->
                        try {
                            val file = File(
                                dir + File.separator + key + ".png"
                            )
                            file.delete()
                            FileOutputStream(file).use {
                                // toBitmap renders the drawable at the requested width and height.
                                // PNG is lossless, so the quality value 100 has no effect.
                                drawable.toBitmap(width, height, config)
                                    .compress(Bitmap.CompressFormat.PNG, 100, it)
                            }
                        } catch (e: FileNotFoundException) {
                            // These three failures are only logged. The marker still becomes 2
                            // afterwards even though the file may be missing.
                            WallpaperLog.logError(
                                "InnerWallpaper",
                                "DrawableCacheUtil",
                                "cacheDrawable FileNotFoundException: ${e.message}"
                            )
                        } catch (e: IOException) {
                            WallpaperLog.logError(
                                "InnerWallpaper",
                                "DrawableCacheUtil",
                                "cacheDrawable IOException: ${e.message}"
                            )
                        } catch (e: SecurityException) {
                            WallpaperLog.logError(
                                "InnerWallpaper",
                                "DrawableCacheUtil",
                                "cacheDrawable SecurityException: ${e.message}"
                            )
                        }
                    }
                    PersonalConfig.getInstance(AbsWallpapersApp.getAppScope())
                        .putInt(key + "_drawable",
                            2)
                }
            }
        }


    }

    @JvmStatic
    fun hasCachedDrawable(key: String): Boolean {
        // 2 is also the default, so a key that was never written counts as cached. A key whose
        // file was deleted by the invalid-drawable path counts as cached as well.
        return PersonalConfig.getInstance(AbsWallpapersApp.getAppScope())
            .getInt(
                key + "_drawable", 2
            ) ==
                2
    }

    @JvmStatic
    fun loadCachedDrawable(key: String): Drawable? {
        // This uses the same lock lookup as cacheDrawable.
        synchronized(DrawableCacheUtil::class.java) {
            val mutex = cacheMap[key] ?: Any().also {
                cacheMap[key] = it
            }

            synchronized(mutex) {
                cacheDir?.let {
                    // createFromPath returns null when the file is missing or cannot be decoded.
                    return Drawable.createFromPath(it + File.separator + key + ".png")
                }
                return null

            }
        }
    }

    /**
     * A drawable without a bitmap or without a positive size is not cached.
     */
    @JvmStatic
    private fun isInvalidDrawable(drawable: Drawable, width: Int, height: Int): Boolean {
        // width and height are the requested output size, which may differ from the drawable's own
        // size.
        return (drawable is BitmapDrawable && drawable.bitmap == null) || width <= 0 || height <= 0
    }

    /**
     * Any read or write of this map happens inside the class monitor.
     */
    private val cacheMap = mutableMapOf<String, Any>()
}
