/*
 * Composes AOD preview bitmaps in memory and stores them through ThemeResourceSaver, returning
 * each saved file as a FileProvider uri string. blur and drawCentered build the square preview
 * from a wallpaper and a time picture, and saveFullSquarePreview then stores it.
 * saveFullscreenTimeThumbnail draws and stores its own fixed-size canvas.
 */
package com.oplus.wallpapers.business.themeedit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.FileProvider
import com.oplus.wallpapers.business.personalize.utils.BitmapBlurUtil
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.rely.AbsWallpapersApp
import java.io.File

/**
 * Builds the AOD previews of a generated theme: the blurred square preview (wallpaper with the
 * time in the middle) and the full-screen time preview over the darkened wallpaper.
 */
object AodPreviewUtils {
    /**
     * The full-screen preview is always 546 x 1080, and the wallpaper is stretched to it whatever
     * its aspect ratio.
     */
    private const val FULLSCREEN_WIDTH = 546
    private const val FULLSCREEN_HEIGHT = 1080

    /** Gaussian-blurred, darkened copy of [source] at the source's size. */
    @JvmStatic
    fun blur(source: Bitmap): Bitmap {
        val small = BitmapBlurUtil.blurBitmap(AbsWallpapersApp.getAppContext(), source)
        // The blur output is scaled back to the source size and copied when immutable, because a
        // Canvas cannot draw on an immutable bitmap.
        val result = Bitmap.createScaledBitmap(small, source.width, source.height, true)
            .let { if (it.isMutable) it else it.copy(Bitmap.Config.ARGB_8888, true) }
        // Black at alpha 0x66 (about 40%) darkens the blur; the full-screen preview below uses
        // 0xB3, about 70%.
        Canvas(result).drawColor(Color.argb(0x66, 0, 0, 0))
        return result
    }

    /** Draws [foreground] scaled to fit inside [background] and centred on it; returns [background]. */
    @JvmStatic
    fun drawCentered(background: Bitmap, foreground: Bitmap): Bitmap {
        // The scale is capped at 1, so the foreground can only shrink: a 500x500 background and a
        // 1000x250 foreground give 0.5, a 500x125 rect at left 0, top 187.
        val scale = minOf(background.width.toFloat() / foreground.width, background.height.toFloat() / foreground.height, 1f)
        val width = (foreground.width * scale).toInt()
        val height = (foreground.height * scale).toInt()
        val left = (background.width - width) / 2
        val top = (background.height - height) / 2
        // Draws into background itself, which must therefore be mutable.
        Canvas(background).drawBitmap(foreground, null, Rect(left, top, left + width, top + height), Paint(Paint.FILTER_BITMAP_FLAG))
        return background
    }

    /** Saves the square AOD preview and returns its FileProvider uri. */
    @JvmStatic
    fun saveFullSquarePreview(context: Context, preview: Bitmap, saver: ThemeResourceSaver): String =
        toUri(context, saver.saveAodFullScreenSquareTime(preview))

    /**
     * Saves the full-screen AOD time preview: [wallpaper] darkened as background and the time
     * picture ([time]) scaled to the preview width below the clock margin. Returns its uri.
     */
    @JvmStatic
    fun saveFullscreenTimeThumbnail(context: Context, time: Bitmap, wallpaper: Bitmap, saver: ThemeResourceSaver): String {
        val preview = Bitmap.createBitmap(FULLSCREEN_WIDTH, FULLSCREEN_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(preview)
        canvas.drawBitmap(wallpaper, null, Rect(0, 0, FULLSCREEN_WIDTH, FULLSCREEN_HEIGHT), Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.drawColor(Color.argb(0xB3, 0, 0, 0))
        // The time picture is scaled to the preview width, with height in proportion: a 1092-wide
        // picture gets 0.5. The top margin is added after scaling, in preview pixels.
        val scale = FULLSCREEN_WIDTH.toFloat() / time.width
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postTranslate(0f, context.resources.getDimensionPixelOffset(R.dimen.aod_full_default_clock_margin_top).toFloat())
        }
        canvas.drawBitmap(time, matrix, null)
        return toUri(context, saver.saveAodFullScreenTime(preview))
    }

    private fun toUri(context: Context, path: String): String =
        FileProvider.getUriForFile(context, ThemeResourceSaver.FILE_PROVIDER_AUTHORITY, File(path)).toString()
}
