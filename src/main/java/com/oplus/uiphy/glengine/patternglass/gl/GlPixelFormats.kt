/*
 * Maps Android bitmap pixel configs to per-channel bit depths, bytes per pixel, and the format,
 * internal format and pixel type values that GL texture and pixel calls take. Each function is a
 * separate when-expression, so adding a config means touching every one of them. Configs that are
 * not listed fall back to 0 bits per channel, 4 bytes per pixel, GL_RGBA and GL_UNSIGNED_BYTE.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLES30

const val TAG = "GLTools"

/**
 * HARDWARE is counted the same as ARGB_8888, so it gives 8 bits here and in the green, blue and
 * alpha functions.
 */
fun Bitmap.Config.getRedBits(): Int = when (this) {
    Bitmap.Config.RGBA_F16 -> 16
    Bitmap.Config.ARGB_8888, Bitmap.Config.HARDWARE -> 8
    Bitmap.Config.RGBA_1010102 -> 10
    Bitmap.Config.RGB_565 -> 5
    Bitmap.Config.ALPHA_8 -> 0
    else -> 0
}

fun Bitmap.Config.getGreenBits(): Int = when (this) {
    Bitmap.Config.RGBA_F16 -> 16
    Bitmap.Config.ARGB_8888, Bitmap.Config.HARDWARE -> 8
    Bitmap.Config.RGBA_1010102 -> 10
    Bitmap.Config.RGB_565 -> 6
    Bitmap.Config.ALPHA_8 -> 0
    else -> 0
}

fun Bitmap.Config.getBlueBits(): Int = when (this) {
    Bitmap.Config.RGBA_F16 -> 16
    Bitmap.Config.ARGB_8888, Bitmap.Config.HARDWARE -> 8
    Bitmap.Config.RGBA_1010102 -> 10
    Bitmap.Config.RGB_565 -> 5
    Bitmap.Config.ALPHA_8 -> 0
    else -> 0
}

/**
 * ALPHA_8 reports 8 alpha bits and 0 bits for each colour. RGB_565 has no alpha, and RGBA_1010102
 * keeps 2 bits of alpha.
 */
fun Bitmap.Config.getAlphaBits(): Int = when (this) {
    Bitmap.Config.RGBA_F16 -> 16
    Bitmap.Config.ARGB_8888, Bitmap.Config.ALPHA_8, Bitmap.Config.HARDWARE -> 8
    Bitmap.Config.RGBA_1010102 -> 2
    Bitmap.Config.RGB_565 -> 0
    else -> 0
}

/**
 * HARDWARE is not listed, so it falls to the else branch and gives 4 bytes.
 */
fun Bitmap.Config.getBytesPerPixel(): Int = when (this) {
    Bitmap.Config.ALPHA_8 -> 1
    Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
    Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_1010102 -> 4
    Bitmap.Config.RGBA_F16 -> 8
    else -> 4
}

/**
 * For RGBA_1010102 the full triple is GL_RGBA format, GL_RGB10_A2 internal format and
 * GL_UNSIGNED_INT_2_10_10_10_REV type.
 */
fun Bitmap.Config.getGlFormat(): Int = when (this) {
    Bitmap.Config.RGB_565 -> GLES20.GL_RGB
    Bitmap.Config.ALPHA_8 -> GLES20.GL_ALPHA
    Bitmap.Config.RGBA_1010102 -> GLES20.GL_RGBA
    else -> GLES20.GL_RGBA
}

/**
 * RGBA_F16 pairs GL_RGBA16F with GL_HALF_FLOAT from getGlPixelType, and 8 bytes per pixel.
 */
fun Bitmap.Config.getGlInternalFormat(): Int = when (this) {
    Bitmap.Config.ALPHA_8 -> GLES10.GL_ALPHA
    Bitmap.Config.ARGB_8888 -> GLES10.GL_RGBA
    Bitmap.Config.RGB_565 -> GLES20.GL_RGB
    Bitmap.Config.RGBA_1010102 -> GLES30.GL_RGB10_A2
    Bitmap.Config.RGBA_F16 -> GLES30.GL_RGBA16F
    else -> GLES10.GL_RGBA
}

/**
 * ARGB_8888 and ALPHA_8 land in the else branch, at one unsigned byte per channel.
 */
fun Bitmap.Config.getGlPixelType(): Int = when (this) {
    Bitmap.Config.ARGB_4444 -> GLES20.GL_UNSIGNED_SHORT_4_4_4_4
    Bitmap.Config.RGB_565 -> GLES20.GL_UNSIGNED_SHORT_5_6_5
    Bitmap.Config.RGBA_1010102 -> GLES30.GL_UNSIGNED_INT_2_10_10_10_REV
    Bitmap.Config.RGBA_F16 -> GLES30.GL_HALF_FLOAT
    else -> GLES20.GL_UNSIGNED_BYTE
}
