/*
 * Stateless helper: every call allocates and recycles its own bitmap, and light means a relative
 * luminance above 0.5.
 */
package com.oplus.aiunit.vision

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

/**
 * Brightness of an area of a picture, as seen under a translucent overlay colour.
 */
object BrightnessUtils {
    /**
     * A neutral grey needs channels of about 188 or more to exceed this.
     */
    private const val LIGHT_LUMINANCE = 0.5

    /**
     * Draws [drawable] at [width] x [height], averages the pixels inside [area], lays [overlayColor]
     * (with its own alpha) over that average and tells whether the result is light.
     */
    @JvmStatic
    fun isLightArea(drawable: Drawable, area: Rect, width: Int, height: Int, overlayColor: Int): Boolean {
        // Sizes below 1 become 1, since a bitmap cannot be created with a zero or negative size.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val oldBounds = Rect(drawable.bounds)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        // The bounds are put back so the caller's drawable keeps its own layout.
        drawable.bounds = oldBounds
        val clipped = Rect(area)
        // A true intersect leaves a non-empty rect, so the divisions below never divide by zero.
        if (!clipped.intersect(0, 0, bitmap.width, bitmap.height)) {
            bitmap.recycle()
            return false
        }
        // Long sums, because 12 million pixels at 255 already exceed the Int range.
        var r = 0L
        var g = 0L
        var b = 0L
        val pixels = IntArray(clipped.width() * clipped.height())
        bitmap.getPixels(pixels, 0, clipped.width(), clipped.left, clipped.top, clipped.width(), clipped.height())
        bitmap.recycle()
        for (pixel in pixels) {
            r += Color.red(pixel)
            g += Color.green(pixel)
            b += Color.blue(pixel)
        }
        val average = Color.rgb((r / pixels.size).toInt(), (g / pixels.size).toInt(), (b / pixels.size).toInt())
        return ColorUtils.calculateLuminance(ColorUtils.compositeColors(overlayColor, average)) > LIGHT_LUMINANCE
    }
}
