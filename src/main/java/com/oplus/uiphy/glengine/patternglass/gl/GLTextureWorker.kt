/*
 * Creates, refills and deletes OpenGL ES textures from Android Bitmaps. uploadTexture binds a new
 * or caller-given texture name, sets filter and wrap parameters, sends pixels by the route
 * uploadAlgo picks, builds mipmaps when the min filter needs them, and unbinds before returning or
 * rethrowing. Each method calls GLES directly, so a GL context must be current on the calling
 * thread.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLUtils
import java.nio.ByteBuffer

/**
 * GLTextureWorker is a worker which help to create/delete texture on active texture unit
 */
class GLTextureWorker {

    /**
     * NORMAL copies the pixels into a ByteBuffer and calls GLES20 itself; DIRECT passes the Bitmap
     * to GLUtils.
     */
    enum class UploadAlgo {
        NORMAL,
        DIRECT
    }

    /**
     * Read on each uploadTexture call, so a change applies from the next upload on.
     */
    var uploadAlgo: UploadAlgo = UploadAlgo.NORMAL

    /**
     * Throws IllegalArgumentException instead of deleting when glIsTexture rejects the value, for
     * example 0 or an already deleted name.
     */
    fun deleteTexture(texture: Int) {
        if (!GLES20.glIsTexture(texture)) {
            throw IllegalArgumentException("input argument must be a texture handle")
        }
        GLES20.glDeleteTextures(1, ThreadLocalIntHolder.getArray(texture), 0)
    }

    /**
     * Handle 0 asks for a new texture; any other value is refilled with sub-image calls, so that
     * level must already hold storage big enough for the bitmap. Returns the name that was filled.
     */
    fun uploadTexture(handle: Int, bitmap: Bitmap, usage: TextureUsage): Int {
        if (bitmap.isRecycled) {
            throw IllegalArgumentException("the uploading bitmap shouldn't be a recycled bitmap")
        }

        // Mipmapped min filters sample the whole mip chain: GL_LINEAR_MIPMAP_LINEAR gives true, so
        // glGenerateMipmap runs after the upload, while GL_LINEAR or any unknown value gives
        // false.
        val mipmap =
            when (usage.minFilter) {
                GLES20.GL_NEAREST_MIPMAP_NEAREST,
                GLES20.GL_NEAREST_MIPMAP_LINEAR,
                GLES20.GL_LINEAR_MIPMAP_NEAREST,
                GLES20.GL_LINEAR_MIPMAP_LINEAR -> true
                GLES20.GL_NEAREST,
                GLES20.GL_LINEAR -> false
                else -> false
            }

        val isUpdate = (handle != 0)
        val texId = if (isUpdate) handle else ThreadLocalIntHolder.invokeAction(action = GenTexturesSink)
        GLES20.glBindTexture(usage.target, texId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, usage.minFilter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, usage.magFilter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_R, usage.wrapR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, usage.wrapS)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, usage.wrapT)

        // Only GL_TEXTURE_2D is uploaded; another target unbinds, deletes a name generated in this
        // call and throws.
        if (usage.target == GLES20.GL_TEXTURE_2D) {
            runCatching {
                when (uploadAlgo) {
                    UploadAlgo.NORMAL -> {
                        if (isUpdate) {
                            updatePixels(bitmap, usage.target, usage.mipmapLevel)
                        } else {
                            uploadPixels(bitmap, usage.target, usage.mipmapLevel, usage.border)
                        }
                    }

                    UploadAlgo.DIRECT -> {
                        if (isUpdate) {
                            updateBitmap(bitmap, usage.target, usage.mipmapLevel)
                        } else {
                            uploadBitmap(bitmap, usage.target, usage.mipmapLevel, usage.border)
                        }
                    }
                }
                if (mipmap) {
                    GLES20.glGenerateMipmap(usage.target)
                }
            }.onFailure {
                // runCatching catches any Throwable: unbind, delete the texture only if this call
                // created it so a caller-owned handle survives, then rethrow the original error.
                GLES20.glBindTexture(usage.target, 0)
                if (!isUpdate) {
                    GLES20.glDeleteTextures(1, ThreadLocalIntHolder.getArray(texId), 0)
                }
                throw it
            }
            GLES20.glBindTexture(usage.target, 0)
        } else {
            GLES20.glBindTexture(usage.target, 0)
            if (!isUpdate) {
                GLES20.glDeleteTextures(1, ThreadLocalIntHolder.getArray(texId), 0)
            }
            throw IllegalArgumentException("texture target #${usage.target} isn't support")
        }

        return texId
    }

    private fun updatePixels(bitmap: Bitmap, target: Int, level: Int) {
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        // copyPixelsToBuffer leaves the position at the end; rewinding to 0 lets GL read from the
        // first byte, e.g. all 32 bytes of a 4x2 ARGB_8888 bitmap.
        buffer.rewind()

        val width = bitmap.width
        val height = bitmap.height
        val glFormat = bitmap.config.getGlFormat()
        val glType = bitmap.config.getGlPixelType()
        GLES20.glTexSubImage2D(target, level, 0, 0, width, height, glFormat, glType, buffer)
    }

    private fun uploadPixels(bitmap: Bitmap, target: Int, level: Int, border: Int) {
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        buffer.rewind()

        val bitmapConfig = bitmap.config
        val glInternalFormat = bitmapConfig.getGlInternalFormat()
        val width = bitmap.width
        val height = bitmap.height
        val glFormat = bitmapConfig.getGlFormat()
        val glType = bitmapConfig.getGlPixelType()
        // Unlike glTexSubImage2D in updatePixels, this allocates the level's storage at the
        // bitmap's size.
        GLES20.glTexImage2D(
            target,
            level,
            glInternalFormat,
            width,
            height,
            border,
            glFormat,
            glType,
            buffer
        )
    }

    private fun updateBitmap(bitmap: Bitmap, target: Int, level: Int) {
        GLUtils.texSubImage2D(target, level, 0, 0, bitmap)
    }

    private fun uploadBitmap(bitmap: Bitmap, target: Int, level: Int, border: Int) {
        GLUtils.texImage2D(target, level, bitmap, border)
    }

    data class TextureUsage(
        val target: Int,
        val mipmapLevel: Int,
        val border: Int,
        val magFilter: Int,
        val minFilter: Int,
        val wrapR: Int,
        val wrapS: Int,
        val wrapT: Int
    )

}
