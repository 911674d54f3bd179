/*
 * Creates texture-backed framebuffers, reads their pixels back into Bitmaps through a pixel pack
 * buffer, and deletes framebuffers together with their color attachment. createRenderTarget
 * returns the handles; captureBitmap and deleteFramebuffer then take the framebuffer handle.
 * createRenderTarget, captureBitmap and deleteFramebuffer rebind the default framebuffer (0)
 * before returning, so a caller that draws into its own target must bind it again afterwards.
 * Every method issues GLES20/GLES30 calls, so an OpenGL ES 3.0 context must be current on the
 * calling thread.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.GLU
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger

internal class GlFramebufferUtils {

    /**
     * Framebuffer handles whose scope is limited between creation/deletion.
     */
    data class TargetHandles(
        val frameBuffer: Int,
        val renderTexture: Int = 0,
        val renderBuffer: Int = 0
    )

    companion object {
        private const val TAG = "GLTools"
    }

    /**
     * Reads the pixels synchronously: glReadPixels writes into a temporary pack buffer, which is
     * then mapped and copied into a new Bitmap with the same config. width and height should not
     * exceed the target's size, and the buffer is deleted before the method returns.
     */
    private fun readPixels(
        renderTarget: Int,
        width: Int,
        height: Int,
        pixelConfig: Bitmap.Config
    ): Bitmap {
        GlassLogger.debug(
            TAG
        ) {
            "[pboImpl] renderTarget=$renderTarget, size=($width, $height), pixelConfig=$pixelConfig"
        }

        // Blocks until all queued rendering has finished, so the read sees completed drawing into
        // the target.
        GLES20.glFinish()
        // Handles that were never generated or were already deleted fail here, before any binding
        // or viewport change.
        if (!GLES20.glIsFramebuffer(renderTarget)) {
            throw IllegalArgumentException("Arguments 'renderTarget' must be a Framebuffer/RenderTarget handle")
        }

        // Store current ViewPort and restore it after reading
        val currentViewport = IntArray(4)
        // The saved viewport is restored in step 3, so the caller's viewport is the same after the
        // read.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, currentViewport, 0)

        // Create pbo memory object, buffer, shared memory capacity
        val bufferSize = width * height * pixelConfig.bytesPerPixel()
        // bufferSize is width × height × bytes per pixel, e.g. 100 × 50 at 4 bytes gives 20000.
        // The same size is used for the buffer storage and the mapped range.
        val pbo = ThreadLocalIntArray.runWithArray {
            GLES20.glGenBuffers(1, it, 0)
        }

        // 0. Ready to read
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget)
        // While a pack buffer is bound, the last argument of glReadPixels is a byte offset into
        // that buffer, not a client pointer.
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbo)

        // 1. Read pixels into the pbo
        GLES20.glBufferData(
            GLES30.GL_PIXEL_PACK_BUFFER,
            bufferSize,
            null,
            GLES30.GL_STATIC_READ
        )
        GLES20.glViewport(0, 0, width, height)
        // Format and type come from pixelConfig, so the byte layout matches what
        // copyPixelsFromBuffer expects for that config.
        GLES30.glReadPixels(
            0,
            0,
            width,
            height,
            pixelConfig.glFormat(),
            pixelConfig.glType(),
            0
        )

        // 2. Copy pixels from the mapped pbo into a bitmap
        val bitmap = Bitmap.createBitmap(width, height, pixelConfig)
        // Mapping makes the data written by glReadPixels readable from the CPU as a buffer
        // covering bytes 0 to bufferSize.
        val buffer = GLES30.glMapBufferRange(
            GLES30.GL_PIXEL_PACK_BUFFER,
            0,
            bufferSize,
            GLES30.GL_MAP_READ_BIT
        )
        bitmap.copyPixelsFromBuffer(buffer)
        // The buffer is unmapped before it is unbound and deleted below.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER)

        // 3. Release pbo & restore ViewPort
        GLES20.glViewport(
            currentViewport[0],
            currentViewport[1],
            currentViewport[2],
            currentViewport[3]
        )
        // Bindings are reset to 0 whatever was bound on entry.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0)
        GLES20.glDeleteBuffers(1, ThreadLocalIntArray.getArray(pbo), 0)

        return bitmap
    }

    /**
     * The default value 0 selects the window-system framebuffer.
     */
    fun bindFramebuffer(framebuffer: Int = 0) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
    }

    fun captureBitmap(
        renderTarget: Int,
        width: Int,
        height: Int,
        pixelConfig: Bitmap.Config
    ): Bitmap {
        return readPixels(renderTarget, width, height, pixelConfig)
    }

    /**
     * The texture is allocated with null data, so its contents are undefined until something is
     * drawn. It is the only attachment, so renderBuffer stays 0 in the returned handles.
     */
    fun createRenderTarget(
        width: Int,
        height: Int,
        pixelConfig: Bitmap.Config
    ): TargetHandles {
        // 1. Create Texture
        val texture = ThreadLocalIntArray.runWithArray {
            GLES20.glGenTextures(1, it, 0)
        }

        // The texture stays bound only while it is configured and is unbound at the end of this
        // step, so later texture calls elsewhere do not change it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)

        // Set texture parameters
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )

        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_R,
            GLES30.GL_MIRRORED_REPEAT
        )
        // Mirrored repeat reflects the image for coordinates outside [0, 1] instead of clamping
        // them or tiling them.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES30.GL_MIRRORED_REPEAT
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES30.GL_MIRRORED_REPEAT
        )

        // Set texture size, format and data
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            pixelConfig.glInternalFormat(),
            width,
            height,
            0,
            pixelConfig.glFormat(),
            pixelConfig.glType(),
            null
        )

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // 2. Create frame buffer
        val frameBuffer = ThreadLocalIntArray.runWithArray {
            GLES20.glGenFramebuffers(1, it, 0)
        }
        // The framebuffer must be bound so that the attachment call and the status check below
        // apply to it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            texture,
            0
        )

        // Check if create success
        return when (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)) {
            // Only the framebuffer and color texture handles are returned.
            GLES20.GL_FRAMEBUFFER_COMPLETE -> {
                // Bind back to default frame buffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                TargetHandles(
                    frameBuffer,
                    renderTexture = texture
                )
            }

            else -> {
                // glGetError returns the oldest recorded error flag, which may be 0 if
                // incompleteness set no error. The framebuffer status code itself is not part of
                // the message.
                val error = GLES20.glGetError()
                val errorStr = GLU.gluErrorString(error)
                // Bind back to default frame buffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                throw IllegalStateException("Framebuffer create failed, error: $error, $errorStr")
            }
        }
    }

    /**
     * Binds the framebuffer so its color attachment can be queried, then deletes that texture or
     * renderbuffer and finally the framebuffer. For any other attachment type, such as none, only
     * the framebuffer is deleted.
     */
    fun deleteFramebuffer(framebuffer: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)

        val attachmentType = ThreadLocalIntArray.runWithArray {
            GLES20.glGetFramebufferAttachmentParameteriv(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE,
                it,
                0
            )
        }

        when (attachmentType) {
            GLES20.GL_TEXTURE -> {
                GLES20.glDeleteTextures(
                    1,
                    ThreadLocalIntArray.getArray(
                        ThreadLocalIntArray.runWithArray {
                            // The attachment name is queried while the framebuffer is still bound;
                            // it would no longer be available after glDeleteFramebuffers.
                            GLES20.glGetFramebufferAttachmentParameteriv(
                                GLES20.GL_FRAMEBUFFER,
                                GLES20.GL_COLOR_ATTACHMENT0,
                                GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME,
                                it,
                                0
                            )
                        }
                    ),
                    0
                )
            }

            GLES20.GL_RENDERBUFFER -> {
                GLES20.glDeleteRenderbuffers(
                    1,
                    ThreadLocalIntArray.getArray(
                        ThreadLocalIntArray.runWithArray {
                            GLES20.glGetFramebufferAttachmentParameteriv(
                                GLES20.GL_FRAMEBUFFER,
                                GLES20.GL_COLOR_ATTACHMENT0,
                                GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME,
                                it,
                                0
                            )
                        }
                    ),
                    0
                )
            }
        }

        // The framebuffer is deleted last, after its attachment was found and freed.
        GLES20.glDeleteFramebuffers(1, ThreadLocalIntArray.getArray(framebuffer), 0)

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }
}
