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
import kotlinx.coroutines.x0

/*
 * Bitmap工具类
 */

/**
 * 颜色转HSL
 */
fun toHsl(color: Int): FloatArray {
    val hsl = floatArrayOf(0f, 0f, 0f)
    ColorUtils.colorToHSL(color, hsl)
    return hsl
}

/**
 * The copy is mutable ARGB_8888 and keeps the source colour space.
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
    // Omitted arguments take the source size and ARGB_8888. Colour space and density are copied so
    // the blank draws at the same scale as the source.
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
    // Vertical gradient: startColor at the top, endColor at y = size, clamped beyond.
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
    // Lightness rises by 0.1 twice, so 0.4 becomes 0.5 at the centre and 0.6 at the end.
    hslColor[2] += colorSpacing
    val center = ColorUtils.HSLToColor(hslColor)
    hslColor[2] += colorSpacing
    val end = ColorUtils.HSLToColor(hslColor)

    val colors = intArrayOf(start, center, end)
    val positions = floatArrayOf(0F, 0.5F, 1F)
    // The gradient spans size + 20, so the oval never reaches the full end colour. With size 100
    // the stops sit at 0, 60 and 120, and the bottom edge is two thirds of the way from center to
    // end.
    val gradient = LinearGradient(
        0F, 0F, 0F, size + 20F, colors,
        positions, Shader.TileMode.CLAMP
    )
    val drawable = ShapeDrawable(OvalShape())
    drawable.paint.shader = gradient
    // Dithering reduces visible banding across the gradient.
    drawable.paint.isDither = true
    drawable.intrinsicWidth = size
    drawable.intrinsicHeight = size
    return drawable
}

suspend fun getDominantColor(bitmap: Bitmap, defaultColor: Int): Int =
    withContext(x0.b()) {
        // A recycled bitmap cannot be read, so the default is returned.
        return@withContext if (bitmap.isRecycled) {
            defaultColor
        } else {
            // clearFilters lets Palette count near-black and near-white pixels when choosing the
            // dominant swatch.
            val swatch = Palette.from(bitmap).clearFilters().generate()
            swatch.getDominantColor(defaultColor)
        }
    }
