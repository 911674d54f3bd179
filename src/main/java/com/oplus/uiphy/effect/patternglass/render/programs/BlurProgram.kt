/*
 * Runs a two-pass separable Gaussian blur on the GPU. drawBlurTexture renders the source texture
 * horizontally into FBO A, then renders A vertically into FBO B, and returns B's colour texture.
 * The radius drives CPU-side Gaussian terms (a normalised centre weight and the 1/(2σ²) exponent
 * factor), which are passed as uniforms along with a per-pass texel offset. createBlurFBO must run
 * before drawBlurTexture, because it allocates both FBOs and records the size used for the
 * viewport and offsets. Both FBOs are freed by release, when createBlurFBO reallocates them, or
 * one at a time by the releaseTempFrameBuffer methods.
 */
package com.oplus.uiphy.effect.patternglass.render.programs

import android.opengl.GLES20
import android.util.Log
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.render.egl.EGLProgram
import com.oplus.uiphy.effect.patternglass.render.egl.EGLUtil
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sqrt

internal class BlurProgram(vertexShader: String, fragmentShader: String, private val name: String) :
    EGLProgram(vertexShader, fragmentShader, name) {

    /**
     * Same full-screen quad as the other programs: four clip-space corners drawn as a triangle
     * fan.
     */
    private val vertexCoords = floatArrayOf(
        // x, y, z
        -1.0f, -1.0f, 0.0f,
        -1.0f, 1.0f, 0.0f,
        1.0f, 1.0f, 0.0f,
        1.0f, -1.0f, 0.0f
    )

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
     * Ping-pong targets: A holds the horizontal result, and B holds the vertical result that is
     * returned to the caller.
     */
    private var mBlurFBOA: FBO? = null
    private var mBlurFBOB: FBO? = null

    private var mSrcTextureWidth: Int = 0
    private var mSrcTextureHeight: Int = 0

    /**
     * Turns the tap step in pixels into a UV offset along one axis only; e.g. step 2 on a
     * 1080-wide texture gives (0.00185, 0) for the horizontal pass.
     */
    private fun calcBlurOffset(isVerticalPass: Boolean, blurStep: Int, imageWidth: Int, imageHeight: Int) =
        floatArrayOf(
            if (isVerticalPass) 0.0f else blurStep.toFloat() / imageWidth,
            if (isVerticalPass) blurStep.toFloat() / imageHeight else 0.0f
        )

    /**
     * Sums the Gaussian weights for taps -(r-1)..(r-1) with σ = r/3: the centre weight is
     * 1/sqrt(2πσ²), and each side tap i adds twice that times exp(-i²/(2σ²)). For r = 3, σ = 1
     * gives 0.399 + 0.484 + 0.108 ≈ 0.991. A radius of 1 or less returns 0 without evaluating any
     * weights.
     */
    private fun calcBlurWeightSum(blurRadius: Int): Float {
        if (blurRadius <= 1) return 0.0f
        val sigma = blurRadius.toFloat() * BLUR_RADIUS_FACTOR
        var sum = 0.0f
        val sigmaSquared = sigma.toDouble().pow(2.0).toFloat()
        val sigmaSquared2 = sigmaSquared * 2.0f
        val sigmaSquared2Recip = 1.0f / sigmaSquared2
        // Despite the name this is 2πσ², since π divided by 1/(2σ²) equals π·2σ².
        val sigmaSquaredRecip = Math.PI / sigmaSquared2Recip
        val sigmaSquaredRecipSqrt = 1.0f / sqrt(sigmaSquaredRecip).toFloat()
        sum += sigmaSquaredRecipSqrt
        for (blurStep in 1 until blurRadius) {
            sum += sigmaSquaredRecipSqrt * 2.0f * exp(-blurStep.toFloat().toDouble().pow(2.0)
                .toFloat() * sigmaSquared2Recip).toFloat()
        }
        return sum
    }

    /**
     * Here sigmaSquared already holds 2σ², so the result is the Gaussian centre weight
     * 1/sqrt(2πσ²) divided by the sum; for r = 3 that is 0.399 / 0.991 ≈ 0.403, the normalised
     * centre weight.
     */
    private fun calcBlurWeightFactor(blurRadius: Int, weightSum: Float): Float {
        val sigma = blurRadius.toFloat() * BLUR_RADIUS_FACTOR
        val sigmaSquared = sigma.toDouble().pow(2.0).toFloat() * 2.0f
        return 1.0f / sqrt(Math.PI / (1.0f / sigmaSquared)).toFloat() / weightSum
    }

    /**
     * Returns 1/(2σ²), the factor the exponent uses; for r = 3 (σ = 1) it is 0.5.
     */
    private fun calcBlurSigmaFactor(blurRadius: Int): Float {
        val sigma = blurRadius.toFloat() * BLUR_RADIUS_FACTOR
        val sigmaSquare = sigma.toDouble().pow(2.0).toFloat() * 2.0f
        return 1.0f / sigmaSquare
    }

    /**
     * Both FBOs share the source size, and that size is also stored for the viewport and the
     * offset math in drawBlurTexture.
     */
    fun createBlurFBO(width: Int, height: Int) {
        mBlurFBOA?.release()
        mBlurFBOB?.release()
        mBlurFBOA = EGLUtil.createFrameBuffer(width, height)
        mBlurFBOB = EGLUtil.createFrameBuffer(width, height)
        mSrcTextureWidth = width
        mSrcTextureHeight = height
        Log.d("EGLProgram", "create blur FBO size($width, $height)")
    }

    /**
     * Only binds the quad attributes and draws, without calling use(), so the caller must have
     * made this program current first, as drawBlurTexture does.
     */
    fun draw() {
        GLES20.glEnableVertexAttribArray(vertexHandle)
        GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(uvHandle)
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
    }

    /**
     * Throws if blurArgs is null or if either FBO has not been created. The returned texture
     * belongs to FBO B, so it is overwritten by the next call and becomes invalid after release or
     * createBlurFBO.
     */
    fun drawBlurTexture(blurArgs: PatternArgs.Blur?, src: Int): Int {
        val blurStep = blurArgs!!.step
        val blurRadius = blurArgs.radius
        Log.d("EGLProgram", "drawBlurTexture (step:$blurStep  radius:$blurRadius)")

        val weightSum = calcBlurWeightSum(blurRadius)
        val sigmaFactor = calcBlurSigmaFactor(blurRadius)
        val weightFactor = calcBlurWeightFactor(blurRadius, weightSum)

        val width = mSrcTextureWidth
        val height = mSrcTextureHeight
        val verticalOffset = calcBlurOffset(true, blurStep, width, height)
        val horizontalOffset = calcBlurOffset(false, blurStep, width, height)

        use()
        GLES20.glViewport(0, 0, width, height)
        // Transparent clear colour, so pixels outside the drawn quad contribute no colour.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // Radius, sigma and weight uniforms are set once, while the program is current, and serve
        // both passes; only the offset and the input texture change between passes.
        setUniform(BLUR_RADIUS, blurRadius.toFloat())
        setUniform(BLUR_SIGMA_FACTOR, sigmaFactor)
        setUniform(BLUR_WEIGHT_FACTOR, weightFactor)

        // Horizontal pass
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlurFBOA!!.framebuffer)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        setUniform(BLUR_OFFSET, horizontalOffset)
        setTexture(DIFFUSE_TEX, src, 0)
        draw()

        // Vertical pass
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlurFBOB!!.framebuffer)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        setUniform(BLUR_OFFSET, verticalOffset)
        // The vertical pass reads the horizontal result, and running them in this order yields the
        // full 2D Gaussian.
        setTexture(DIFFUSE_TEX, mBlurFBOA!!.texture, 0)
        draw()

        unUse()
        return mBlurFBOB!!.texture
    }

    /**
     * Deletes the GL program and frees both FBOs.
     */
    override fun release() {
        if (programID != 0) GLES20.glDeleteProgram(programID)
        mBlurFBOA?.release()
        mBlurFBOB?.release()
        Log.d("EGLProgram", "release blurProgram gl resources")
    }

    /**
     * Frees only FBO A and clears the reference; drawBlurTexture needs createBlurFBO again before
     * it can run.
     */
    fun releaseTempFrameBufferA() {
        mBlurFBOA?.release()
        mBlurFBOA = null
    }

    fun releaseTempFrameBufferB() {
        mBlurFBOB?.release()
        mBlurFBOB = null
    }

    companion object {
        private const val DIFFUSE_TEX = "uDiffuseTex"
        private const val BLUR_OFFSET = "uBlurOffset"
        private const val BLUR_RADIUS = "uBlurRadius"
        private const val BLUR_SIGMA_FACTOR = "uBlurSigmaFactor"
        private const val BLUR_WEIGHT_FACTOR = "uBlurWeightFactor"
        /**
         * σ = radius/3, so the outermost taps sit close to three standard deviations from the
         * centre.
         */
        private const val BLUR_RADIUS_FACTOR = 1f / 3f
    }
}
