/*
 * Draws a full-screen quad into the default framebuffer (id 0) with a shader that samples two
 * textures: the colour texture of an offscreen source FBO and a target texture supplied by the
 * caller, plus progress and scale uniforms. Callers first call getSourceFrameBuffer to set the
 * surface size and get a framebuffer id to render the source into. They then hand over the target
 * with setTargetTexture and call draw. This class owns both the source FBO and the target texture,
 * and frees them on replacement or in release.
 */
package com.oplus.uiphy.effect.patternglass.render.programs

import android.opengl.GLES20
import android.util.Log
import com.oplus.uiphy.effect.patternglass.render.egl.EGLProgram
import com.oplus.uiphy.effect.patternglass.render.egl.EGLUtil

internal class AlphaProgram(vertexShader: String, fragmentShader: String, private val name: String) :
    EGLProgram(vertexShader, fragmentShader, name) {

    /**
     * Four clip-space corners in bottom-left, top-left, top-right, bottom-right order; drawn as a
     * triangle fan they form two triangles covering the whole viewport.
     */
    private val vertexCoords = floatArrayOf(
        // x, y, z
        -1.0f, -1.0f, 0.0f,
        -1.0f, 1.0f, 0.0f,
        1.0f, 1.0f, 0.0f,
        1.0f, -1.0f, 0.0f
    )

    /**
     * Texture coordinates in the same corner order as vertexCoords, so the full 0..1 texture range
     * is stretched over the quad.
     */
    private val uvCoords = floatArrayOf(
        // u, v
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
        1.0f, 0.0f
    )

    private val vertexBuffer = EGLUtil.createBuffer(vertexCoords)
    private val uvBuffer = EGLUtil.createBuffer(uvCoords)

    private var vertexHandle: Int = GLES20.glGetAttribLocation(programID, "aPos")
    private var uvHandle: Int = GLES20.glGetAttribLocation(programID, "aUv")

    /**
     * Created by getSourceFrameBuffer; draw dereferences it with !!, so calling draw before
     * getSourceFrameBuffer throws.
     */
    private var mSourceFbo: FBO? = null
    /**
     * Zero means no target texture is held, so there is nothing to release.
     */
    private var mTargetTexture: Int = 0

    private var mSurfaceWidth = 0
    private var mSurfaceHeight = 0

    fun draw(progress: Float, scale: Float) {
        use()

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        // Uses the size last given to getSourceFrameBuffer or setSurface; both start at 0 until
        // one of them runs.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Source goes to texture unit 0 and target to unit 1; the sampler uniforms are bound to
        // those units by setTexture.
        setTexture(SOURCE_TEX, mSourceFbo!!.texture, 0)
        setTexture(TARGET_TEX, mTargetTexture, 1)
        setUniform(ALPHA_PROGRESS, progress)
        setUniform(TEXTURE_SCALE, scale)

        GLES20.glEnableVertexAttribArray(vertexHandle)
        GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(uvHandle)
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)

        unUse()
    }

    /**
     * Recreates the source FBO at the new size, freeing the old one first so that resizing does
     * not leak GL objects, and returns the framebuffer id for the caller to bind and draw into.
     */
    fun getSourceFrameBuffer(width: Int, height: Int): Int {
        mSurfaceWidth = width
        mSurfaceHeight = height

        mSourceFbo?.release()
        mSourceFbo = EGLUtil.createFrameBuffer(width, height)
        Log.d("EGLProgram", "getSourceFrameBuffer[${mSourceFbo!!.framebuffer}] size($width, $height)")

        return mSourceFbo!!.framebuffer
    }

    /**
     * Takes ownership of the id: the previously held texture is released before being replaced.
     */
    fun setTargetTexture(id: Int) {
        if (mTargetTexture != 0) EGLUtil.releaseTexture(mTargetTexture)
        mTargetTexture = id
    }

    override fun release() {
        if (mTargetTexture != 0) EGLUtil.releaseTexture(mTargetTexture)
        mSourceFbo?.release()

        vertexBuffer.clear()
        uvBuffer.clear()
        deleteProgram()
        Log.d("EGLProgram", "$name program release resource")
    }

    /**
     * Changes only the viewport size used by draw; the source FBO keeps the size it was created
     * with.
     */
    fun setSurface(width: Int, height: Int) {
        mSurfaceWidth = width
        mSurfaceHeight = height
        Log.d("EGLProgram", "$name program setSurface: [$width, $height]")
    }

    companion object {
        private const val SOURCE_TEX = "uSrc"
        private const val TARGET_TEX = "uTar"
        private const val ALPHA_PROGRESS = "uProgress"
        private const val TEXTURE_SCALE = "uScale"
    }
}
