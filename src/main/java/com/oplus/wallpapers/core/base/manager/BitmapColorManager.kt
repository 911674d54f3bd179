/*
 * Computes WallpaperColors for one bitmap on a single background thread that all instances share.
 * It posts the result through the caller's handler, so wallpaperColors stays null until that post
 * runs, and supportsDarkText is false until then.
 */
package com.oplus.wallpapers.core.base.manager

import android.app.WallpaperColors
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import java.util.concurrent.Executors

/**
 * Works out the colors of a previewed wallpaper bitmap off the main thread. [start] computes them
 * once and hands the result back on the given handler's thread, where [wallpaperColors] and
 * [supportsDarkText] can then be read.
 */
@Suppress("UNUSED_PARAMETER")
class BitmapColorManager(context: Context, private val bitmap: Bitmap) {

    /**
     * Written on the handler's thread and possibly read on others, hence volatile.
     */
    @Volatile
    var wallpaperColors: WallpaperColors? = null
        private set

    /** Whether dark text and icons read well on the bitmap. */
    val supportsDarkText: Boolean
        get() = ((wallpaperColors?.colorHints ?: 0) and WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0

    fun start(handler: Handler) {
        executor.execute {
            // A recycled bitmap and a failed extraction both end as null colours, so no exception
            // escapes on the executor thread.
            val colors = if (bitmap.isRecycled) null else runCatching { WallpaperColors.fromBitmap(bitmap) }.getOrNull()
            handler.post { wallpaperColors = colors }
        }
    }

    private companion object {
        /**
         * One thread for the whole process: several managers started together compute their
         * colours one after another, in the order start was called.
         */
        val executor = Executors.newSingleThreadExecutor()
    }
}
