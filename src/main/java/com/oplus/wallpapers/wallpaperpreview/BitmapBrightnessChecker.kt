/*
 * One process-wide instance, reached through getInstance, holds an application context and the
 * last entry a caller stores with updateBitmapEntry. BitmapLoaderTask reads the current system
 * wallpaper on one shared background thread and runs isBright on that thread. It then posts the
 * result to the main thread. A listener reached through a BitmapLoadTask hears LOADING at once,
 * then LOADED or FAILED followed by the entry. execute never writes bitmapEntry itself.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * Tells whether a wallpaper is bright where the status bar and clock sit (its top fifth), so
 * text over it can switch to a dark colour. It also loads the current home wallpaper for the
 * creation pages.
 */
class BitmapBrightnessChecker private constructor() {

    enum class LoadState { LOADING, LOADED, FAILED }

    /** A loaded wallpaper bitmap and whether its top area is bright. */
    class BitmapEntry(val bitmap: Bitmap, val isBright: Boolean)

    interface BitmapListener {
        /**
         * flag is true while loading and after a success, and false after a failure.
         */
        fun onLoadStateChanged(state: LoadState, flag: Boolean)
        fun onBitmapLoaded(entry: BitmapEntry?)
        /**
         * Checked on the main thread when the result arrives; true drops the result without any
         * callback.
         */
        fun isLoadCanceled(): Boolean
    }

    /** What a [BitmapLoaderTask] reports to; the listener is held weakly. */
    class BitmapLoadTask {
        /**
         * Weak, so a pending load does not keep a closed page's listener alive; when the reference
         * is null, nobody hears anything.
         */
        var listenerRef: WeakReference<BitmapListener>? = null
    }

    /**
     * Loads the current home wallpaper off the main thread and reports on the main thread. A
     * canceled or collected listener gets nothing after the load.
     */
    class BitmapLoaderTask(context: Context, private val task: BitmapLoadTask) {
        /**
         * Only the application context is kept, so the task holds no activity during the
         * background load.
         */
        private val appContext = context.applicationContext

        fun execute() {
            // Bound to the main looper, so results land on the main thread whichever thread calls
            // execute.
            val handler = Handler(Looper.getMainLooper())
            // Reported on the caller's thread, before the work is queued.
            task.listenerRef?.get()?.onLoadStateChanged(LoadState.LOADING, true)
            // The executor has one thread, so loads queue up and run one after another in call
            // order.
            EXECUTOR.execute {
                // A missing drawable, or any exception while reading or converting it, gives null,
                // which is reported as FAILED.
                val bitmap = runCatching {
                    WallpaperManager.getInstance(appContext).drawable?.toBitmap()
                }.getOrNull()
                // The brightness check also runs on the background thread, through the shared
                // instance.
                val entry = bitmap?.let { BitmapEntry(it, getInstance().isBright(appContext, it)) }
                handler.post {
                    // The listener is looked up again when the result arrives; if it was collected
                    // or canceled in the meantime, nothing is delivered.
                    val listener = task.listenerRef?.get() ?: return@post
                    if (listener.isLoadCanceled()) return@post
                    listener.onLoadStateChanged(if (entry != null) LoadState.LOADED else LoadState.FAILED, entry != null)
                    listener.onBitmapLoaded(entry)
                }
            }
        }
    }

    /**
     * Set by initialize and cleared by release; isBright takes its own context and does not read
     * this field.
     */
    private var appContext: Context? = null

    /** The last loaded wallpaper; null before a load or after [release]. */
    var bitmapEntry: BitmapEntry? = null
        private set

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    fun updateBitmapEntry(entry: BitmapEntry) {
        bitmapEntry = entry
    }

    /**
     * The context argument is not used; both fields are cleared.
     */
    fun release(context: Context) {
        bitmapEntry = null
        appContext = null
    }

    /**
     * Average luminance of the top fifth of [bitmap], sampled on a grid, above [BRIGHT_LUMINANCE].
     * A missing or recycled bitmap counts as dark.
     */
    fun isBright(context: Context, bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) {
            return false
        }
        // Example: for a 1080 × 2400 bitmap, bottom is 480, stepX 54 and stepY 24, giving 20 rows
        // of 20 samples. A bitmap only 3 px high gives bottom 1, so one row is sampled.
        val bottom = (bitmap.height / 5).coerceAtLeast(1)
        val stepX = (bitmap.width / SAMPLES).coerceAtLeast(1)
        val stepY = (bottom / SAMPLES).coerceAtLeast(1)
        var sum = 0.0
        var count = 0
        for (y in 0 until bottom step stepY) {
            // A width that does not divide evenly gives an extra column: width 1010 gives step 50,
            // so x runs 0, 50 … 1000, which is 21 samples.
            for (x in 0 until bitmap.width step stepX) {
                sum += ColorUtils.calculateLuminance(bitmap.getPixel(x, y))
                count++
            }
        }
        // count is at least 1 here, since width and bottom are positive. Luminance runs from 0 to
        // 1, so an average of exactly 0.5 counts as dark.
        return sum / count > BRIGHT_LUMINANCE
    }

    companion object {
        private const val SAMPLES = 20
        private const val BRIGHT_LUMINANCE = 0.5
        /**
         * One thread, shared by every loader task for the life of the process.
         */
        private val EXECUTOR = Executors.newSingleThreadExecutor()

        @Volatile
        private var instance: BitmapBrightnessChecker? = null

        @JvmStatic
        fun getInstance(): BitmapBrightnessChecker =
            instance ?: synchronized(this) {
                instance ?: BitmapBrightnessChecker().also { instance = it }
            }
    }
}
