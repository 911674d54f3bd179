/*
 * Applies a matrix transformation to a bitmap on the GPU and returns the result as a new bitmap.
 * The public draw method creates an EGL context with a placeholder surface, uploads the input as a
 * texture, focuses an offscreen framebuffer of the same size, runs the transformation's shader
 * program and reads the pixels back. Bitmaps are flipped vertically on upload and on readback, so
 * the output stays upright like the input.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import androidx.annotation.OptIn
import com.oplus.aiunit.vision.GlExperimentalApi
import com.oplus.aiunit.vision.MatrixTransformation
import com.oplus.aiunit.vision.GlTextureInfo
import com.oplus.mmediakit.media3.common.VideoFrameProcessingException
import com.oplus.mmediakit.media3.common.util.GlUtil
import java.nio.ByteBuffer

object StructHomoMatrixImg {

    @Throws(GlUtil.GlException::class)
    private fun createArgb8888BitmapFromFocusedGlFramebuffer(width: Int, height: Int): Bitmap {
        // Four bytes per pixel matches the RGBA unsigned-byte read and the ARGB_8888 layout, so a
        // 100x50 frame needs a 20000-byte buffer.
        return createBitmapFromFocusedGlFrameBuffer(width, height, 4, GLES20.GL_UNSIGNED_BYTE, Bitmap.Config.ARGB_8888)
    }

    @OptIn(GlExperimentalApi::class)
    @Throws(GlUtil.GlException::class)
    private fun createBitmapFromFocusedGlFrameBuffer(
        width: Int,
        height: Int,
        pixelSize: Int,
        glReadPixelsFormat: Int,
        bitmapConfig: Bitmap.Config
    ): Bitmap {
        val byteBuffer = ByteBuffer.allocateDirect(width * height * pixelSize)
        // Reads from whichever framebuffer is bound, so it must run after rendering; rows arrive
        // bottom row first, which is why the result is flipped before returning.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, glReadPixelsFormat, byteBuffer)
        GlUtil.checkGlError()
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        bitmap.copyPixelsFromBuffer(byteBuffer)
        return flipBitmapVertically(bitmap)
    }

    @OptIn(GlExperimentalApi::class)
    @Throws(GlUtil.GlException::class)
    private fun createGlTextureFromBitmap(bitmap: Bitmap?): Int {
        // Throws if bitmap is null; the flip puts the bitmap's top row at GL's bottom origin so
        // the texture samples upright.
        return GlUtil.createTexture(flipBitmapVertically(bitmap!!))
    }

    private fun flipBitmapVertically(bitmap: Bitmap): Bitmap {
        val isPremultiplied = bitmap.isPremultiplied
        // The source is set to premultiplied for the copy, and the original flag is then restored
        // on the flipped result.
        if (!isPremultiplied) {
            bitmap.setPremultiplied(true)
        }
        val matrix = Matrix()
        // Scaling y by -1 mirrors the rows; createBitmap shifts the result back to start at zero,
        // so a 100x50 bitmap stays 100x50.
        matrix.postScale(1f, -1f)
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        flipped.setPremultiplied(isPremultiplied)
        return flipped
    }

    @OptIn(GlExperimentalApi::class)
    @Throws(VideoFrameProcessingException::class, GlUtil.GlException::class)
    fun drawBitmapWithHomoMatrixTransformation(
        inputBitmap: Bitmap,
        matrixTransformation: MatrixTransformation,
        context: Context
    ): Bitmap {
        val width = inputBitmap.width
        val height = inputBitmap.height
        val eglDisplay: EGLDisplay = GlUtil.getDefaultEglDisplay()
        val eglContext: EGLContext = GlUtil.createEglContext(eglDisplay)
        val placeholderEglSurface: EGLSurface = GlUtil.createFocusedPlaceholderEglSurface(eglContext, eglDisplay)
        val inputTexture = GlTextureInfo(createGlTextureFromBitmap(inputBitmap), -1, -1, inputBitmap.width, inputBitmap.height)
        // Render into an offscreen framebuffer of the input size
        GlUtil.focusFramebuffer(
            eglDisplay,
            eglContext,
            placeholderEglSurface,
            GlUtil.createFboForTexture(GlUtil.createTexture(width, height, false)),
            width,
            height
        )

        // The transformation must be configured with the frame size before its shader program is
        // built.
        matrixTransformation.configure(width, height)
        val shaderProgram = matrixTransformation.toGlShaderProgram(context, false)
        shaderProgram.j(width, height)
        shaderProgram.k(inputTexture.texId, 0L)

        // Must run while the framebuffer is still focused and before the context is destroyed.
        val bitmap = createArgb8888BitmapFromFocusedGlFramebuffer(width, height)

        inputTexture.release()
        val noSurface = EGL14.EGL_NO_SURFACE
        EGL14.eglMakeCurrent(eglDisplay, noSurface, noSurface, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        return bitmap
    }
}
