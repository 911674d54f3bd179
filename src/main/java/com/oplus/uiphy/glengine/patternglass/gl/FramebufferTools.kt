/*
 * Creates OpenGL ES framebuffers backed by a colour texture, uploads bitmaps into textures, reads
 * a framebuffer back into a Bitmap, and deletes framebuffers with their colour attachment.
 * createTargetHandles returns the texture and framebuffer names in TargetHandles.
 * deleteFramebuffer needs only the framebuffer name, because it looks up the colour attachment by
 * querying the bound framebuffer. captureBitmap copies pixels through a temporary pixel pack
 * buffer. Every call issues GL commands, so it must run on a thread with a current context, and
 * most methods leave framebuffer 0 bound when they return.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLU
import android.opengl.GLUtils
import com.oplus.uiphy.utils.patternglass.GlassLogger

/**
 * OpenGL ES FBO utilities
 */
class FramebufferTools {

    companion object {
        private const val TAG = "GLTools"
    }

    /**
     * The attribute handles of the frame buffer.
     * @param frameBuffer The handle of the frame buffer.
     * @param renderTexture The handle of the render texture, 0 means not used.
     * @param renderBuffer The handle of the render buffer, 0 means not used.
     */
    data class TargetHandles(val frameBuffer: Int, val renderTexture: Int = 0, val renderBuffer: Int = 0)

    /**
     * Bind a frame buffer.
     * @param framebuffer The handle of frame buffer, 0 means backbuffer.
     */
    fun bindFramebuffer(framebuffer: Int = 0) {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer)
    }

    /** Create a frame buffer with a texture. */
    fun createTargetHandles(width: Int, height: Int, pixelConfig: Bitmap.Config): TargetHandles {
        // create color render texture
        val renderTexture = ThreadLocalIntHolder.invokeAction { handle ->
            GLES30.glGenTextures(1, handle, 0)
        }
        // The texture stays bound only while its parameters and storage are set, and is unbound at
        // 55 so later texture calls cannot change it.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, renderTexture)
        // A GL_LINEAR minification filter makes the texture complete with only level 0 allocated,
        // since the default filter would require mipmaps.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_R, GLES30.GL_MIRRORED_REPEAT)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_MIRRORED_REPEAT)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_MIRRORED_REPEAT)
        // The null data pointer allocates width × height storage without initialising it. The
        // format triple comes from pixelConfig, so uploads and readbacks must use a matching
        // config.
        GLES30.glTexImage2D(
            GLES30.GL_TEXTURE_2D, 0,
            pixelConfig.getGlInternalFormat(),
            width, height, 0,
            pixelConfig.getGlFormat(),
            pixelConfig.getGlPixelType(),
            null
        )
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        // create frame buffer
        val frameBuffer = ThreadLocalIntHolder.invokeAction { handle ->
            GLES30.glGenFramebuffers(1, handle, 0)
        }
        // The new framebuffer stays bound here, because glFramebufferTexture2D and
        // glCheckFramebufferStatus act on the current binding.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBuffer)
        GLES30.glFramebufferTexture2D(
            GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
            GLES30.GL_TEXTURE_2D, renderTexture, 0
        )

        // check frame buffer
        val status = GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER)
        // The default framebuffer is bound again before throwing, so the caller's context is not
        // left pointing at an incomplete target.
        if (status != GLES30.GL_FRAMEBUFFER_COMPLETE) {
            val error = GLES30.glGetError()
            val message = GLU.gluErrorString(error)
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
            throw IllegalStateException("Framebuffer create failed, error: $error, $message")
        }

        // return to back-buffer
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
        // renderBuffer keeps its default of 0, meaning no renderbuffer is attached.
        return TargetHandles(frameBuffer, renderTexture)
    }

    /**
     * Delete a frame buffer and its attachments.
     */
    fun deleteFramebuffer(framebuffer: Int) {
        // Attachment queries read whatever framebuffer is bound, so the target must be bound
        // before them.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer)
        val colorType = ThreadLocalIntHolder.invokeAction { GLES30.glGetFramebufferAttachmentParameteriv(
            GLES30.GL_FRAMEBUFFER,
            GLES30.GL_COLOR_ATTACHMENT0,
            GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE, it, 0
        ) }
        // Only colour attachment 0 is inspected. A texture or renderbuffer there is deleted; any
        // other type, such as GL_NONE, frees nothing but the framebuffer itself.
        when (colorType) {
            GLES30.GL_TEXTURE -> {
                val handle = ThreadLocalIntHolder.invokeAction { GLES30.glGetFramebufferAttachmentParameteriv(
                    GLES30.GL_FRAMEBUFFER,
                    GLES30.GL_COLOR_ATTACHMENT0,
                    GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, it, 0
                ) }
                GLES30.glDeleteTextures(1, ThreadLocalIntHolder.getArray(handle), 0)
            }
            GLES30.GL_RENDERBUFFER -> {
                val handle = ThreadLocalIntHolder.invokeAction { GLES30.glGetFramebufferAttachmentParameteriv(
                    GLES30.GL_FRAMEBUFFER,
                    GLES30.GL_COLOR_ATTACHMENT0,
                    GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, it, 0
                ) }
                GLES30.glDeleteRenderbuffers(1, ThreadLocalIntHolder.getArray(handle), 0)
            }
        }
        GLES30.glDeleteFramebuffers(1, ThreadLocalIntHolder.getArray(framebuffer), 0)
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
    }

    /**
     * Load [bitmap] to [texture].
     * @param texture handle of texture to load
     * @param bitmap source to load
     */
    fun uploadBitmap(texture: Int, bitmap: Bitmap) {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture)
        // This writes into existing storage from offset (0,0), so the texture must already be at
        // least as large as the bitmap, for example one made by createTargetHandles with the same
        // config.
        GLUtils.texSubImage2D(
            GLES30.GL_TEXTURE_2D, 0, 0, 0, bitmap,
            bitmap.config.getGlFormat(),
            bitmap.config.getGlPixelType()
        )
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
    }

    /**
     * Get a screenshot bitmap by reading back the render target.
     */
    fun captureBitmap(renderTarget: Int, width: Int, height: Int, pixelConfig: Bitmap.Config): Bitmap =
        readRenderTarget(renderTarget, width, height, pixelConfig)

    /**
     * Read data from given [renderTarget] using pbo.
     */
    private fun readRenderTarget(
        renderTarget: Int,
        width: Int,
        height: Int,
        format: Bitmap.Config
    ): Bitmap {
        GlassLogger.debug(TAG) {
            "[pboImpl] renderTarget=$renderTarget, size=($width, $height), pixelConfig=$format"
        }

        // Ensure all draw command finished
        GLES30.glFinish()

        // The handle is validated only after glFinish, so pending draws are completed even when
        // the call then throws.
        if (!GLES30.glIsFramebuffer(renderTarget)) {
            throw IllegalArgumentException("Arguments 'renderTarget' must be a Framebuffer/RenderTarget handle")
        }
        // The caller's viewport is saved here and restored at 174 after the read.
        val lastViewport = IntArray(4)
        GLES30.glGetIntegerv(GLES30.GL_VIEWPORT, lastViewport, 0)

        // Byte count of the readback. If getBytesPerPixel gives 4, a 100×50 target needs 100*50*4
        // = 20000 bytes.
        val size = width * height * format.getBytesPerPixel()
        val pixelBuffer = ThreadLocalIntHolder.invokeAction { GLES30.glGenBuffers(1, it, 0) }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, renderTarget)
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pixelBuffer)
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, size, null, GLES30.GL_STATIC_READ)

        GLES30.glViewport(0, 0, width, height)
        // With a pixel pack buffer bound, the final 0 is a byte offset into that buffer, not a
        // client pointer. GL returns rows starting from the bottom, so the framebuffer's bottom
        // row becomes the Bitmap's first row.
        GLES30.glReadPixels(
            0, 0, width, height,
            format.getGlFormat(),
            format.getGlPixelType(),
            0
        ) // 将图像数据写入PBO
        val result = Bitmap.createBitmap(width, height, format)
        // The mapped range has the same byte size as the buffer, which copyPixelsFromBuffer needs
        // to fill the whole width × height Bitmap.
        val pixels = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, size, GLES30.GL_MAP_READ_BIT)
        result.copyPixelsFromBuffer(pixels)
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER) // 解映射定位的PBO
        GLES30.glViewport(lastViewport[0], lastViewport[1], lastViewport[2], lastViewport[3])
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0)
        // The pixel buffer lives only for this call, so nothing is kept between captures.
        GLES30.glDeleteBuffers(1, ThreadLocalIntHolder.getArray(pixelBuffer), 0)
        return result
    }
}
