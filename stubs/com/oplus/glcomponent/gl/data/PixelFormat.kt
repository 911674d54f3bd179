// Stand-in for the maker's GL library class PixelFormat: the GL internal format, format and type of a texture.
package com.oplus.glcomponent.gl.data

import android.opengl.GLES20

class PixelFormat(
    val internalFormat: Int,
    val format: Int,
    val type: Int,
    val bitsPerPixel: Int
) {
    companion object {
        @JvmStatic
        fun defaultFormat(): PixelFormat =
            PixelFormat(GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 32)
    }
}
