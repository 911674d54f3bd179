/*
 * Uploads Android bitmaps into GL 2D textures and deletes textures by handle. uploadTexture either
 * generates a new texture name (when given id 0) or updates an existing one in place. It binds the
 * texture, sets filter and wrap parameters, copies pixels by the path chosen in uploadAlgo,
 * optionally builds mipmaps, then unbinds and returns the id. On a failed upload or an unsupported
 * target it deletes only a texture it created itself and throws.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLUtils
import java.nio.ByteBuffer

class GLTextureWorker {
    /**
     * NORMAL copies pixels into a ByteBuffer and calls glTexImage2D or glTexSubImage2D; DIRECT
     * hands the Bitmap itself to GLUtils.
     */
    enum class UploadAlgo {
        NORMAL,
        DIRECT
    }

    data class TextureUsage(
        val target: Int,
        val mipmapLevel: Int,
        val border: Int,
        val magFilter: Int,
        val minFilter: Int,
        val wrapR: Int,
        val wrapS: Int,
        val wrapT: Int,
    )

    /**
     * Read on every uploadTexture call, so a change affects the next upload.
     */
    var uploadAlgo: UploadAlgo = UploadAlgo.NORMAL

    private fun uploadImage(bitmap: Bitmap, target: Int, level: Int, border: Int) {
        // byteCount covers every row, for example 100 x 50 ARGB_8888 pixels at 4 bytes each is
        // 20000 bytes.
        val length = bitmap.byteCount
        val byteBuffer = ByteBuffer.allocate(length).also {
            bitmap.copyPixelsToBuffer(it)
            // copyPixelsToBuffer advances the position to the end, and rewinding lets GL read from
            // the first byte.
            it.rewind()
        }
        // The internal format, format and type are all derived from the bitmap's config.
        GLES20.glTexImage2D(
            target, level,
            bitmap.config.glInternalFormat(),
            bitmap.width, bitmap.height, border,
            bitmap.config.glFormat(),
            bitmap.config.glType(),
            byteBuffer,
        )
    }

    private fun uploadImageCompat(bitmap: Bitmap, target: Int, level: Int, border: Int) {
        GLUtils.texImage2D(target, level, bitmap, border)
    }

    private fun uploadSubImage(bitmap: Bitmap, target: Int, level: Int) {
        val length = bitmap.byteCount
        val byteBuffer = ByteBuffer.allocate(length).also {
            bitmap.copyPixelsToBuffer(it)
            it.rewind()
        }
        // Writes at offset 0,0 with the bitmap's size, so the existing level must be at least that
        // large; its storage is not reallocated.
        GLES20.glTexSubImage2D(
            target, level, 0, 0,
            bitmap.width, bitmap.height,
            bitmap.config.glFormat(),
            bitmap.config.glType(),
            byteBuffer,
        )
    }

    private fun uploadSubImageCompat(bitmap: Bitmap, target: Int, level: Int) {
        GLUtils.texSubImage2D(target, level, 0, 0, bitmap)
    }

    fun deleteTexture(texture: Int) {
        // Like deleteBuffer, 0 or a name never bound is rejected before deletion.
        if (!GLES20.glIsTexture(texture)) throw IllegalArgumentException("input argument must be a texture handle")
        GLES20.glDeleteTextures(1, ThreadLocalIntArray.getArray(texture), 0)
    }

    fun uploadTexture(textureId: Int, bitmap: Bitmap, usage: TextureUsage): Int {
        if (bitmap.isRecycled) throw IllegalArgumentException("the uploading bitmap shouldn't be a recycled bitmap")
        // only mipmap-sampling min filters need generated mipmaps
        val generateMipmap = when (usage.minFilter) {
            GLES20.GL_NEAREST_MIPMAP_NEAREST, GLES20.GL_LINEAR_MIPMAP_NEAREST,
            GLES20.GL_NEAREST_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR -> true

            else -> false
        }
        // a non-zero id reuses an existing texture and only updates its contents
        val reuse = textureId != 0
        // A reused id is bound as given, otherwise a fresh name is generated.
        val target = if (!reuse) ThreadLocalIntArray.runWithArray { sink -> GLES20.glGenTextures(1, sink, 0) } else textureId
        GLES20.glBindTexture(usage.target, target)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, usage.minFilter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, usage.magFilter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_R, usage.wrapR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, usage.wrapS)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, usage.wrapT)
        // Any target other than GL_TEXTURE_2D unbinds, deletes a texture generated here, and
        // throws IllegalArgumentException.
        if (usage.target == GLES20.GL_TEXTURE_2D) {
            // Any upload or mipmap failure unbinds, deletes a texture created here (a reused id
            // stays alive for its caller), then rethrows.
            runCatching {
                when (uploadAlgo) {
                    UploadAlgo.NORMAL -> {
                        if (reuse) uploadSubImage(bitmap, usage.target, usage.mipmapLevel)
                        else uploadImage(bitmap, usage.target, usage.mipmapLevel, usage.border)
                    }

                    UploadAlgo.DIRECT -> {
                        if (reuse) uploadSubImageCompat(bitmap, usage.target, usage.mipmapLevel)
                        else uploadImageCompat(bitmap, usage.target, usage.mipmapLevel, usage.border)
                    }
                }
                // Mipmaps are built after the upload so they come from the new pixels; for example
                // GL_LINEAR_MIPMAP_LINEAR triggers this and GL_LINEAR does not.
                if (generateMipmap) GLES20.glGenerateMipmap(usage.target)
            }.onFailure {
                GLES20.glBindTexture(usage.target, 0)
                if (!reuse) GLES20.glDeleteTextures(1, ThreadLocalIntArray.getArray(target), 0)
                throw it
            }
            // Unbinding on success leaves no texture bound to the target.
            GLES20.glBindTexture(usage.target, 0)
        } else {
            GLES20.glBindTexture(usage.target, 0)
            if (!reuse) GLES20.glDeleteTextures(1, ThreadLocalIntArray.getArray(target), 0)
            throw IllegalArgumentException("texture target #${usage.target} isn't support")
        }
        // Returns the reused id or the newly generated one, which the caller must keep to update
        // or delete it later.
        return target
    }
}
