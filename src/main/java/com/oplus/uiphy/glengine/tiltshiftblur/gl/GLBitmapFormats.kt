package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES30

const val TAG = "GLTools"

/**
 * Converts the bitmap configuration to corresponding number of bits for alpha channel.
 * @receiver original bitmap configuration
 * @return number of alpha bits
 */
fun Bitmap.Config.alphaBits(): Int {
    // Alpha bits per config; HARDWARE is treated like ARGB_8888, and configs without alpha, such
    // as RGB_565, give 0.
    return when (this) {
        Bitmap.Config.ALPHA_8, Bitmap.Config.HARDWARE, Bitmap.Config.ARGB_8888 -> 8
        Bitmap.Config.RGBA_1010102 -> 2
        Bitmap.Config.RGBA_F16 -> 16
        else -> 0
    }
}

/**
 * Converts the bitmap configuration to corresponding number of bits for red channel.
 * @receiver original bitmap configuration
 * @return number of red bits
 */
fun Bitmap.Config.redBits(): Int {
    return when (this) {
        Bitmap.Config.ALPHA_8 -> 0
        // HARDWARE is sized as 8 bits per channel, the same as ARGB_8888.
        Bitmap.Config.HARDWARE, Bitmap.Config.ARGB_8888 -> 8
        Bitmap.Config.RGBA_1010102 -> 10
        // RGB_565 packs 5 red, 6 green and 5 blue bits into 16 bits.
        Bitmap.Config.RGB_565 -> 5
        Bitmap.Config.RGBA_F16 -> 16
        else -> 0
    }
}

/**
 * Converts the bitmap configuration to corresponding number of bits for green channel.
 * @receiver original bitmap configuration
 * @return number of green bits
 */
fun Bitmap.Config.greenBits(): Int {
    return when (this) {
        Bitmap.Config.ALPHA_8 -> 0
        Bitmap.Config.HARDWARE, Bitmap.Config.ARGB_8888 -> 8
        Bitmap.Config.RGBA_1010102 -> 10
        Bitmap.Config.RGB_565 -> 6
        Bitmap.Config.RGBA_F16 -> 16
        else -> 0
    }
}

/**
 * Converts the bitmap configuration to corresponding number of bits for blue channel.
 * @receiver original bitmap configuration
 * @return number of blue bits
 */
fun Bitmap.Config.blueBits(): Int {
    return when (this) {
        Bitmap.Config.ALPHA_8 -> 0
        Bitmap.Config.HARDWARE, Bitmap.Config.ARGB_8888 -> 8
        Bitmap.Config.RGBA_1010102 -> 10
        Bitmap.Config.RGB_565 -> 5
        Bitmap.Config.RGBA_F16 -> 16
        else -> 0
    }
}

/**
 * convert the bitmap configuration to bytes per pixel
 * @receiver original bitmap configuration
 * @return bytes per pixel
 */
fun Bitmap.Config.bytesPerPixel(): Int {
    // Matches the channel sizes, for example RGBA_F16 has 4 channels of 16 bits, so 8 bytes;
    // HARDWARE and RGBA_1010102 fall through to 4.
    return when (this) {
        Bitmap.Config.ALPHA_8 -> 1
        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
        Bitmap.Config.RGBA_F16 -> 8
        else -> 4
    }
}

/**
 * convert the bitmap configuration to the GL pixel format
 * @receiver original bitmap configuration
 * @return GL pixel format
 */
fun Bitmap.Config.glFormat(): Int {
    // Pixel format passed with uploads and readbacks; it pairs with glType, so a change here needs
    // a matching change there.
    return when (this) {
        Bitmap.Config.ALPHA_8 -> GLES30.GL_ALPHA
        Bitmap.Config.RGB_565 -> GLES30.GL_RGB
        Bitmap.Config.RGBA_1010102 -> GLES30.GL_RGBA
        else -> GLES30.GL_RGBA
    }
}

/**
 * convert the bitmap configuration to the GL internal texture format
 * @receiver original bitmap configuration
 * @return GL internal texture format
 */
fun Bitmap.Config.glInternalFormat(): Int {
    // Internal storage format; RGBA_F16 needs the GL_RGBA16F sized format, while ARGB_8888 and
    // anything unlisted use GL_RGBA.
    return when (this) {
        Bitmap.Config.ALPHA_8 -> GLES30.GL_ALPHA
        Bitmap.Config.RGB_565 -> GLES30.GL_RGB
        Bitmap.Config.RGBA_F16 -> GLES30.GL_RGBA16F
        Bitmap.Config.RGBA_1010102 -> GLES30.GL_RGB10_A2
        Bitmap.Config.ARGB_8888 -> GLES30.GL_RGBA
        else -> GLES30.GL_RGBA
    }
}

/**
 * convert the bitmap configuration to the GL pixel data type
 * @receiver original bitmap configuration
 * @return GL pixel data type
 */
fun Bitmap.Config.glType(): Int {
    // Per-channel data type; 8-bit configs and anything unlisted read as unsigned bytes.
    return when (this) {
        Bitmap.Config.RGB_565 -> GLES30.GL_UNSIGNED_SHORT_5_6_5
        Bitmap.Config.ARGB_4444 -> GLES30.GL_UNSIGNED_SHORT_4_4_4_4
        Bitmap.Config.RGBA_F16 -> GLES30.GL_HALF_FLOAT
        Bitmap.Config.RGBA_1010102 -> GLES30.GL_UNSIGNED_INT_2_10_10_10_REV
        else -> GLES30.GL_UNSIGNED_BYTE
    }
}
