/*
 * Backs a texture with a direct, native-ordered byte buffer sized from a pixel format and
 * dimensions, then uploads it as a single-level 2D image. prepare() must run before upload() so
 * that the buffer exists, and dispose() drops the buffer again.
 */
package com.oplus.glcomponent.gl.texture.texturedata

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import com.oplus.glcomponent.gl.data.PixelFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.oplus.glcomponent.gl.texture.texturedata.TextureData.TextureDataType

/**
 * [TextureData] implementation based on a direct [ByteBuffer]
 */
internal class BufferTextureData(
    private val format: PixelFormat,
    val width: Int,
    val height: Int,
) : TextureData {
    override var isPrepared: Boolean = false
        private set
    override val type: TextureDataType
        get() = TextureDataType.CUSTOM

    private var buffer: ByteBuffer? = null

    /**
     * Allocates the pixel buffer. Throws a [RuntimeException] if already prepared.
     */
    override fun prepare() {
        if (isPrepared) throw RuntimeException("Already prepared")
        // Size is width × height × bitsPerPixel / 8, with the integer division applied after the
        // product: 4×2 pixels at 32 bits gives 256 / 8 = 32 bytes.
        buffer = ByteBuffer.allocateDirect(width * height * format.bitsPerPixel / 8)
        buffer?.order(ByteOrder.nativeOrder())
        isPrepared = true
    }

    override fun useMipMaps(): Boolean {
        return false
    }

    override fun isManaged(): Boolean {
        throw RuntimeException("This TextureData implementation does not return a Bitmap")
    }

    override fun upload(target: Int) {
        // Base and max level 0 limit the texture to a single level, which matches useMipMaps()
        // returning false.
        GLES20.glTexParameteri(target, GLES30.GL_TEXTURE_BASE_LEVEL, 0)
        GLES20.glTexParameteri(target, GLES30.GL_TEXTURE_MAX_LEVEL, 0)
        GLES20.glTexImage2D(
            target,
            0,
            format.internalFormat,
            width,
            height,
            0,
            format.format,
            format.type,
            buffer
        )
    }

    override fun getBitmap(): Bitmap? {
        throw RuntimeException("This TextureData implementation does not return a Bitmap")
    }

    /**
     * isPrepared stays true after dispose, so a later prepare() on the same instance still throws.
     */
    override fun dispose() {
        buffer?.clear()
        buffer = null
    }
}
