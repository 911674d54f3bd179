/*
 * Bitmap and drawable helpers: blank or converted bitmaps that keep the source's colour space and
 * density, oval drawables filled with a vertical gradient, a dominant-colour lookup through
 * Palette, and a multiply tint. The top-level functions do the work. The BitmapUtils object wraps
 * them as static methods, several of them under two names, and hands path decoding on to
 * BitmapUtils2.
 */
package com.oplus.wallpapers.rely.utils

import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/*
 * Bitmap工具类
 */

/**
 * 颜色转HSL
 */
fun toHsl(color: Int): FloatArray {
    // ColorUtils overwrites all three slots with hue in [0, 360), saturation and lightness in [0,
    // 1].
    val hsl = floatArrayOf(0f, 0f, 0f)
    ColorUtils.colorToHSL(color, hsl)
    return hsl
}

/**
 * copy(…, true) gives a mutable bitmap, and the source's colour space, when it has one, is set on
 * the copy so its pixels are read the same way.
 */
fun Bitmap.copyToArgb8888(): Bitmap = copy(Bitmap.Config.ARGB_8888, true).also { bmp ->
    colorSpace?.let {
        bmp.setColorSpace(it)
    }
}

fun Bitmap.createBlankBitmap(
    width: Int? = null,
    height: Int? = null,
    config: Bitmap.Config? = null
): Bitmap {
    // Each null argument falls back to the source: same width, same height, and ARGB_8888. No
    // pixels are copied; the copied density keeps the new bitmap drawn at the source's scale.
    return Bitmap.createBitmap(
        width ?: getWidth(),
        height ?: getHeight(),
        config ?: Bitmap.Config.ARGB_8888
    ).also { dst ->
        this@createBlankBitmap.colorSpace?.let {
            dst.setColorSpace(it)
        }
        dst.density = this@createBlankBitmap.density
    }
}

fun createGradientOvalDrawable(startColor: Int, endColor: Int, size: Int): Drawable {
    // The gradient runs top to bottom over size pixels, and CLAMP holds the end colours beyond
    // that span.
    val gradient =
        LinearGradient(
            0f,
            0f,
            0f,
            size.toFloat(),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    val drawable = ShapeDrawable(OvalShape())
    drawable.paint.shader = gradient
    drawable.intrinsicWidth = size
    drawable.intrinsicHeight = size
    return drawable
}

fun createShadedOvalDrawable(baseColor: Int, size: Int): Drawable {
    val colorSpacing = 0.1F
    val start = baseColor
    val hslColor = toHsl(baseColor)
    // Lightness is raised by 0.1 twice, so a colour at lightness 0.4 gives stops at 0.4, 0.5 and
    // 0.6 and the oval lightens downward.
    hslColor[2] += colorSpacing
    val center = ColorUtils.HSLToColor(hslColor)
    hslColor[2] += colorSpacing
    val end = ColorUtils.HSLToColor(hslColor)

    val colors = intArrayOf(start, center, end)
    val positions = floatArrayOf(0F, 0.5F, 1F)
    // The gradient spans size + 20, longer than the oval. At size 80 the middle stop sits at y 50
    // and the last at y 100, so when drawn at its intrinsic size the bottom edge shows a colour
    // between the middle and last stops.
    val gradient = LinearGradient(
        0F, 0F, 0F, size + 20F, colors,
        positions, Shader.TileMode.CLAMP
    )
    val drawable = ShapeDrawable(OvalShape())
    drawable.paint.shader = gradient
    drawable.paint.isDither = true
    drawable.intrinsicWidth = size
    drawable.intrinsicHeight = size
    return drawable
}

suspend fun getDominantColor(bitmap: Bitmap, defaultColor: Int): Int =
    withContext(Dispatchers.IO) {
        // The Palette work runs on the IO dispatcher. A recycled bitmap can't be read, so the
        // default is returned without touching it.
        return@withContext if (bitmap.isRecycled) {
            defaultColor
        } else {
            // clearFilters drops Palette's default filter, so near-black and near-white colours
            // count too. getDominantColor falls back to defaultColor when no swatch was found.
            val swatch = Palette.from(bitmap).clearFilters().generate()
            swatch.getDominantColor(defaultColor)
        }
    }

/**
 * The bitmap helpers of this file, and of BitmapUtils2, under the object name the callers use.
 */
object BitmapUtils {

    /** Draws the drawable at its own size (1x1 when it has none) into a new ARGB bitmap. */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables with no size, such as a plain colour, report -1; coercing to 1 keeps
        // createBitmap from rejecting them.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        // The caller's bounds are saved and restored after drawing, so a drawable shared with a
        // view keeps its layout.
        val oldBounds = android.graphics.Rect(drawable.bounds)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        drawable.bounds = oldBounds
        return bitmap
    }

    @JvmStatic
    fun colorToHsl(color: Int): FloatArray = toHsl(color)

    @JvmStatic
    fun copyToArgb8888(bitmap: Bitmap): Bitmap = bitmap.copyToArgb8888()

    @JvmStatic
    fun createBlankBitmap(bitmap: Bitmap): Bitmap = bitmap.createBlankBitmap()

    @JvmStatic
    fun createBitmapLike(bitmap: Bitmap): Bitmap = bitmap.createBlankBitmap()

    @JvmStatic
    fun createBitmap(
        origin: Bitmap,
        width: Int? = null,
        height: Int? = null,
        config: Bitmap.Config? = null
    ): Bitmap = origin.createBlankBitmap(width, height, config)

    /**
     * Follows Bitmap.createBitmap: the rectangle must lie inside the source, or it throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun createBitmapForRect(source: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(source, x, y, width, height)

    @JvmStatic
    fun createGradientDrawable(startColor: Int, endColor: Int, size: Int): Drawable =
        createGradientOvalDrawable(startColor, endColor, size)

    @JvmStatic
    fun createSpecialDrawable(baseColor: Int, size: Int): Drawable =
        createShadedOvalDrawable(baseColor, size)

    suspend fun getDominantColor(bitmap: Bitmap, defaultColor: Int): Int =
        com.oplus.wallpapers.rely.utils.getDominantColor(bitmap, defaultColor)

    @JvmStatic
    fun decodeBitmapFromPath(context: android.content.Context, path: String, reqWidth: Int, reqHeight: Int): Bitmap? =
        BitmapUtils2.decodeBitmapFromPath(context, path, reqWidth, reqHeight)

    /** A copy of the bitmap with the colour multiplied over it, keeping its alpha. */
    @JvmStatic
    fun applyColorSchemeBitmap(bitmap: Bitmap, color: Int): Bitmap {
        // The result starts empty, with the source's size, colour space and density, and the
        // source is drawn once at the origin through the filter. With MULTIPLY each channel is
        // scaled by the colour's channel: white leaves pixels as they are, and an opaque mid grey
        // about halves them.
        val result = bitmap.createBlankBitmap()
        val paint = android.graphics.Paint().apply {
            colorFilter = android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY)
        }
        android.graphics.Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }
}
