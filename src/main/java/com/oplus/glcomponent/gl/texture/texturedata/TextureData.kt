package com.oplus.glcomponent.gl.texture.texturedata

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import com.oplus.glcomponent.gl.data.PixelFormat
import com.oplus.glcomponent.gl.utils.GlDisposable

/**
 * The data from which a texture is created.
 */
interface TextureData : GlDisposable {
    /**
     * BITMAP data is uploaded by the caller from getBitmap(); CUSTOM data uploads itself through
     * upload().
     */
    enum class TextureDataType {
        BITMAP,
        CUSTOM
    }

    val type: TextureDataType
    val isPrepared: Boolean

    /**
     * Prepares the TextureData before it is uploaded.
     * This method should not interact with any OpenGL methods.
     */
    fun prepare()

    /** @return whether or not to generate mipmaps for this TextureData. */
    fun useMipMaps(): Boolean

    /**
     * @return Whether this TextureData is managed.
     */
    fun isManaged(): Boolean

    /**
     * Uploads the texture data to the currently bound OpenGL texture.
     * @param target The target of the Texture
     */
    fun upload(target: Int)

    /** @return the [Bitmap] of this TextureData, if it has one. */
    fun getBitmap(): Bitmap?

    object TextureDataFactory {

        /**
         * Creates [TextureData] for the given pixel format and size.
         */
        fun create(format: PixelFormat, width: Int, height: Int): TextureData {
            // Dispatches on the pixel type: byte formats get a zeroed CPU buffer, float and
            // half-float go to CustomTextureData, and any other type only reserves storage at
            // level 0 without pixels.
            return when (format.type) {
                GLES20.GL_UNSIGNED_BYTE -> BufferTextureData(format, width, height)
                GLES20.GL_FLOAT, GLES30.GL_HALF_FLOAT -> CustomTextureData(format, width, height)
                else -> EmptyTextureData(width, height, 0, format)
            }
        }
    }
}
