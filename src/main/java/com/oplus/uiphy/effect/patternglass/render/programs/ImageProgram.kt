/*
 * Renders a window of a source image, plus a blur texture and a blur progress value, into a
 * framebuffer the program owns, and returns that framebuffer's texture. Each draw turns the
 * caller's Matrix into texture coordinates for the part of the image under the original surface,
 * then crops them to the render surface's aspect. setSurface creates the framebuffer and must run
 * before draw. setSampleTexture and setOriginSurfaceSize supply the sizes the coordinate math
 * divides by.
 */
package com.oplus.uiphy.effect.patternglass.render.programs

import android.graphics.Matrix
import android.opengl.GLES20
import android.util.Log
import com.oplus.uiphy.effect.patternglass.render.egl.EGLProgram
import com.oplus.uiphy.effect.patternglass.render.egl.EGLUtil
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min

internal class ImageProgram(
    vertexShader: String,
    fragmentShader: String,
    private val name: String
) : EGLProgram(vertexShader, fragmentShader, name) {

    private var mSourceTexture: Int = 0
    private var mBlurTexture: Int = 0
    private var mSourceFbo: FBO? = null
    private val vertexCoords = floatArrayOf(
        -1.0f, -1.0f, 0.0f,  // 左下
        -1.0f, 1.0f, 0.0f,   // 左上
        1.0f, 1.0f, 0.0f,   // 右上
        1.0f, -1.0f, 0.0f  // 右下
    )
    private val uvCoords = floatArrayOf(
        0.0f, 0.0f,  // 左下
        0.0f, 1.0f,  // 左上
        1.0f, 1.0f,  // 右上
        1.0f, 0.0f // 右下
    )
    private val vertexBuffer: FloatBuffer = EGLUtil.createBuffer(vertexCoords)
    private var uvBuffer: FloatBuffer = EGLUtil.createBuffer(uvCoords)
    private var mSurfaceWidth: Int = 1080
    private var mSurfaceHeight: Int = 2400
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0
    private var mOriginSurfaceWidth: Int = 0
    private var mOriginSurfaceHeight: Int = 0
    private var vertexHandle: Int
    private var uvHandle: Int

    init {
        vertexHandle = GLES20.glGetAttribLocation(programID, "aPos")
        uvHandle = GLES20.glGetAttribLocation(programID, "aUv")
    }

    /**
     * calculate Uv before render each frame
     */
    private fun calcUvBuffer(matrix: Matrix) {
        // Reads only the scale and translation entries of the Matrix (indices 0, 4, 2, 5), so
        // rotation and skew are ignored; the result replaces uvBuffer with a newly allocated
        // buffer.
        uvBuffer.clear()
        val values = FloatArray(9)
        matrix.getValues(values)

        val translateX = values[2]
        val translateY = values[5]
        val scaleX = values[0]
        val scaleY = values[4]

        // For a 2160-wide image at scale 1, translation -540 and an original width of 1080, left
        // is 0.25 and right 0.75; the clamps keep both within 0..1.
        var uvBufLeft = max(0f, (0 - translateX) / (mImageWidth * scaleX))
        var uvBufRight =
            min(1f, uvBufLeft + mOriginSurfaceWidth / (mImageWidth * scaleX))

        // Vertical coordinates are measured from the far edge, so bottom holds the larger v and
        // top lies one original height below it.
        var uvBufBottom =
            min(1f, 1 - (0 - translateY) / (mImageHeight * scaleY))
        var uvBufTop =
            max(0f, uvBufBottom - mOriginSurfaceHeight / (mImageHeight * scaleY))

        // The height the render surface would have if stretched to the original width; comparing
        // it with the original height picks the axis to crop.
        val surfaceAspectRatio =
            (mSurfaceHeight * mOriginSurfaceWidth).toFloat() / mSurfaceWidth
        // A 1080x1080 surface against a 1080x2400 original gives 1080 < 2400, so the vertical
        // range shrinks about its centre by 1080/2400 = 0.45; equal aspects go to the else branch
        // with a factor of 1.
        if (surfaceAspectRatio < mOriginSurfaceHeight) {
            var offset: Float
            // cut top/bottom，same as CENTER_CROP
            offset = (uvBufBottom - uvBufTop) * 0.5f
            val centerY = uvBufTop + offset
            offset *= surfaceAspectRatio / mOriginSurfaceHeight
            uvBufTop = centerY - offset
            uvBufBottom = centerY + offset
        } else {
            // Here the surface is relatively narrower, so the horizontal range shrinks about its
            // centre by the original height over that height.
            var offset: Float
            // cut left/right
            offset = (uvBufRight - uvBufLeft) * 0.5f
            val centerX = uvBufLeft + offset
            offset *= mOriginSurfaceHeight / surfaceAspectRatio
            uvBufLeft = centerX - offset
            uvBufRight = centerX + offset
        }

        val uvCoordData = floatArrayOf(
            uvBufLeft, uvBufTop,       // 左下
            uvBufLeft, uvBufBottom,    // 左上
            uvBufRight, uvBufBottom,   // 右上
            uvBufRight, uvBufTop       // 右下
        )

        uvBuffer = EGLUtil.createBuffer(uvCoordData)
    }

    /**
     * @param blurProgress 模糊范围
     * @return 返回FBO绘制内容
     */
    fun draw(blurProgress: Float, matrix: Matrix): Int {
        // Throws IllegalArgumentException on a zero surface dimension, and `!!` throws
        // NullPointerException if setSurface never created the framebuffer.
        if (mSurfaceWidth == 0 || mSurfaceHeight == 0) {
            throw IllegalArgumentException("surface is not set")
        }
        // update uvBuffer
        calcUvBuffer(matrix)

        // FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mSourceFbo!!.framebuffer)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight)
        // use program
        use()
        // set uniform
        setTexture(SOURCE_TEX, mSourceTexture, 0)
        setTexture(BLUR_TEX, mBlurTexture, 1)
        setUniform(BLUR_PROGRESS, blurProgress)

        GLES20.glEnableVertexAttribArray(vertexHandle)
        GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(uvHandle)
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer)
        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
        // unbind program
        unUse()
        // Restores the default framebuffer so later GL calls do not draw into this program's
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

        return mSourceFbo!!.texture
    }

    override fun release() {
        mSourceFbo?.release()
        vertexBuffer.clear()
        uvBuffer.clear()
        EGLUtil.releaseTexture(mSourceTexture)
        EGLUtil.releaseTexture(mBlurTexture)
        deleteProgram()
    }

    fun setOriginSurfaceSize(width: Int, height: Int) {
        // A zero size falls back to the current surface size, which makes the crop factor 1.
        if (width == 0 || height == 0) {
            mOriginSurfaceWidth = mSurfaceWidth
            mOriginSurfaceHeight = mSurfaceHeight
            Log.e(
                "EGLProgram",
                "originSurface is 0, use default surface size($mSurfaceWidth, $mSurfaceHeight)"
            )
        } else {
            mOriginSurfaceWidth = width
            mOriginSurfaceHeight = height
            Log.d("EGLProgram", "set origin surface size [$width, $height]")
        }
    }

    fun setSampleTexture(src: Int, blur: Int, width: Int, height: Int) {
        // The previously held source texture is released before the new handles are taken.
        EGLUtil.releaseTexture(mSourceTexture)
        mSourceTexture = src
        mBlurTexture = blur
        mImageWidth = width
        mImageHeight = height
        Log.d("EGLProgram", "set origin image size [$width, $height]")
    }

    /**
     * Replaces the framebuffer with one of the new size, matching draw's viewport.
     */
    fun setSurface(width: Int, height: Int) {
        mSurfaceWidth = width
        mSurfaceHeight = height
        mSourceFbo?.release()
        mSourceFbo = EGLUtil.createFrameBuffer(width, height)
        Log.d("EGLProgram", "setSurface: [$width, $height]")
    }

    companion object {
        private const val SOURCE_TEX = "u_SrcTex"
        private const val BLUR_TEX = "u_BlurTex"

        private const val BLUR_PROGRESS = "u_BlurProgress"

        private const val DEVIATION = 5
    }
}
