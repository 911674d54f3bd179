/*
 * Draws a full-screen quad that combines a background texture with a pattern normal map and light
 * and glass uniforms, into a framebuffer the caller chooses. setParams stores the pattern, layout,
 * light and glass arguments, uploads the normal map as a texture and pushes the derived uniforms.
 * draw then binds the target, samples the background on unit 0 and the normal map on unit 1, and
 * draws the quad. The normal-map scale depends on the size stored by setSurface, so setSurface
 * must come before setParams or setCurrentLayoutSize for that scale to match the surface.
 */
package com.oplus.uiphy.effect.patternglass.render.programs

import android.graphics.Color
import android.opengl.GLES20
import android.util.Log
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.render.PatternGlassParams
import com.oplus.uiphy.effect.patternglass.render.egl.EGLProgram
import com.oplus.uiphy.effect.patternglass.render.egl.EGLUtil
import com.oplus.uiphy.utils.patternglass.GlassLogger
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.sin

internal class GlassProgram(
    vertexShader: String,
    fragmentShader: String,
    private val name: String
) :
    EGLProgram(vertexShader, fragmentShader, name) {
    private var mPatternGlassParams: PatternGlassParams? = null
    /**
     * Each vertex packs four floats read as one vec4 "aPos": clip-space x and y, then a 0..1 pair
     * whose second value runs opposite to y (1 at the bottom edge).
     */
    private val vertexCoords = floatArrayOf(
        -1.0f, -1.0f, 0.0f, 1.0f,  // 左下
        -1.0f, 1.0f, 0.0f, 0.0f,  // 左上
        1.0f, 1.0f, 1.0f, 0.0f,  // 右上
        1.0f, -1.0f, 1.0f, 1.0f // 右下
    )
    /**
     * Two floats per vertex for "aUv", in the same corner order as vertexCoords, with v rising
     * from bottom to top.
     */
    private val uvCoords = floatArrayOf(
        0.0f, 0.0f,  // 左下
        0.0f, 1.0f,  // 左上
        1.0f, 1.0f,  // 右上
        1.0f, 0.0f // 右下
    )
    private var mSurfaceWidth: Int = DEFAULT_SURFACE_WIDTH
    private var mSurfaceHeight: Int = DEFAULT_SURFACE_HEIGHT
    private val vertexBuffer: FloatBuffer = EGLUtil.createBuffer(vertexCoords)
    private var uvBuffer: FloatBuffer = EGLUtil.createBuffer(uvCoords)
    private var mImageWidth = 0
    private var mImageHeight = 0
    private var mNormalTexture: Int = 0
    private var vertexHandle: Int
    private var uvHandle: Int

    init {
        vertexHandle = GLES20.glGetAttribLocation(programID, "aPos")
        uvHandle = GLES20.glGetAttribLocation(programID, "aUv")
    }

    /**
     * Throws IllegalArgumentException when either surface dimension is zero; an fbo of 0 targets
     * the current context's default framebuffer.
     */
    fun draw(bg: Int, glassProgress: Float, glassScale: Float, bgScale: Float, fbo: Int = 0) {
        if (mSurfaceWidth == 0 || mSurfaceHeight == 0) {
            throw IllegalArgumentException("surface is not set")
        }
        // fbo
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight)
        // use program
        use()
        // set uniform
        setTexture(DIFFUSE_TEX, bg, 0)
        // Until setParams has run, the normal texture handle is still 0.
        setTexture(NORMAL_TEX, mNormalTexture, 1)
        setUniform(BG_SCALE, bgScale)
        setUniform(GLASS_SCALE, glassScale)
        setUniform(GLASS_PROGRESS, glassProgress)

        GLES20.glEnableVertexAttribArray(vertexHandle)
        // Stride 0 means tightly packed data; the fan walks bottom-left, top-left, top-right,
        // bottom-right, so four vertices make two triangles that cover the viewport.
        GLES20.glVertexAttribPointer(vertexHandle, 4, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(uvHandle)
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer)
        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
        // unbind program
        unUse()
    }

    override fun release() {
        deleteProgram()
        // The handle is reset to 0 so a second release, or a later setParams, does not delete it
        // again.
        if (mNormalTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mNormalTexture), 0)
            mNormalTexture = 0
        }
        vertexBuffer.clear()
        uvBuffer.clear()
        Log.d("EGLProgram", "release $name program resources")
    }

    fun renderToTexture(src: Int, glassProgress: Float, glassScale: Float, bgScale: Float, fbo: Int) {
        draw(src, glassProgress, glassScale, bgScale, fbo)
        Log.d("EGLProgram", "$name program render texture")
    }

    /**
     * Recomputes only the normal scale for a new layout; it does nothing before setParams has
     * stored params, and `!!` throws if the stored pattern value is null.
     */
    fun setCurrentLayoutSize(layoutSize: PatternArgs.LayoutSize) {
        val patternGlassParams = mPatternGlassParams
        if (patternGlassParams != null) {
            val value = patternGlassParams.patternArgs.value!!
            // normal scale
            setUniform(NORMAL_SCALE, calcNormalScale(value, layoutSize))
            Log.d(
                "EGLProgram",
                "update layoutSize(${layoutSize.layoutWidth}, ${layoutSize.layoutHeight})"
            )
        }
    }

    /**
     * Along x, Repeat uses layout width over normal-map width times density, CropOrStretch caps
     * that at 1, and Stretch gives 1. For a 1080x2400 surface, a 540x540 map, layout width 1080
     * and density 1, Repeat gives scaleX 2 and scaleY 2400*2/1080 ≈ 4.44, while CropOrStretch on
     * both axes gives (1, 1).
     */
    private fun calcNormalScale(
        pattern: PatternArgs.Pattern,
        layoutSize: PatternArgs.LayoutSize
    ): FloatArray {
        val normalMap = pattern.normalMap
        val scaleX = when (pattern.normalWrapXMode) {
            PatternArgs.WrapMode.Repeat -> {
                layoutSize.layoutWidth * 1f / normalMap.width * pattern.normalDensity
            }

            PatternArgs.WrapMode.CropOrStretch -> {
                val coerceAtMost = (layoutSize.layoutWidth * 1f / normalMap.width * pattern.normalDensity).coerceAtMost(1f)
                coerceAtMost
            }

            PatternArgs.WrapMode.Stretch -> {
                1f
            }
        }
        // The y factor builds on the chosen scaleX times the surface and map aspect ratios, so
        // Stretch on x with Repeat on y yields 2400/1080 ≈ 2.22 for the sizes above.
        val scaleY = when (pattern.normalWrapYMode) {
            PatternArgs.WrapMode.Repeat -> {
                val scaleY = mSurfaceHeight * scaleX / mSurfaceWidth * normalMap.width / normalMap.height
                scaleY
            }

            PatternArgs.WrapMode.CropOrStretch -> {
                val scaleY = (mSurfaceHeight * scaleX / mSurfaceWidth * normalMap.width / normalMap.height).coerceAtMost(1f)
                scaleY
            }

            PatternArgs.WrapMode.Stretch -> {
                1f
            }
        }
        val scale = floatArrayOf(scaleX, scaleY)
        GlassLogger.warning("EGLProgram") {
            "[calcNormalScale] scale=(${scale[0]}, ${scale[1]}), wrapXMode=${pattern.normalWrapXMode}, wrapYMode=${pattern.normalWrapYMode}, " +
                "srcSize=($mSurfaceWidth, $mSurfaceHeight), normalSize=(${normalMap.width}, ${normalMap.height})"
        }
        return scale
    }

    /**
     * `!!` throws if patternArgs has no value; width and height are kept as the image size.
     */
    internal fun setParams(params: PatternGlassParams, width: Int, height: Int) {
        mPatternGlassParams = params
        mImageWidth = width
        mImageHeight = height
        val pattern = params.patternArgs.value
        val size = params.layoutSizeArgs.value
        val light = params.lightArgs.value
        val glass = params.glassArgs.value
        // calc normal scale
        val normalScale = calcNormalScale(pattern!!, size)
        // corresponds to light uniform
        val lightColor = Color.valueOf(light.color).components
        // Kotlin's % keeps the sign of the dividend, so the angle stays within (-π, π) and angles
        // half a turn apart give the same direction, e.g. 3π/2 becomes π/2.
        val smoothLightRadians =
            light.horizontalRadians.toDouble() % Math.PI
        // The direction lies in the x-z plane: 0 rad gives (0, 0, -1) and π/2 gives (1, 0, 0).
        val lightDirection = floatArrayOf(
            sin(smoothLightRadians).toFloat(),
            0f,
            -cos(smoothLightRadians).toFloat()
        )
        val brightness = light.strength
        // corresponds to glass uniform   
        val glassColor = Color.valueOf(glass.color).components
        val glassThickness = glass.thickness
        val glassSpecular = glass.specular
        val glassRefractivity = glass.refractivity

        // load texture
        if (mNormalTexture != 0)
            // The previous normal texture is released first, so repeated setParams calls keep only
            // one.
            EGLUtil.releaseTexture(mNormalTexture)
        // GL_REPEAT wrapping lets scale factors above 1 tile the map.
        mNormalTexture = EGLUtil.loadTexture(pattern.normalMap, GLES20.GL_REPEAT, false)
        // normal
        setUniform(NORMAL_SCALE, normalScale)
        // lighting
        setUniform(LIGHT_COLOR, lightColor)
        setUniform(LIGHT_DIRECTION, lightDirection)
        setUniform(LIGHT_BRIGHTNESS, brightness)
        // glass
        setUniform(GLASS_COLOR, glassColor)
        setUniform(GLASS_THICKNESS, glassThickness)
        setUniform(GLASS_SPECULAR, glassSpecular)
        setUniform(GLASS_REFRACTIVITY, glassRefractivity)
        // default background color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
    }

    /**
     * Only stores the size; uniforms that are already set are not recomputed until setParams or
     * setCurrentLayoutSize runs.
     */
    fun setSurface(width: Int, height: Int) {
        mSurfaceWidth = width
        mSurfaceHeight = height
        Log.d("EGLProgram", "$name program setSurface: [$width, $height]")
    }

    private companion object {
        @Deprecated("无作用，预留")
        private const val DEFAULT_SURFACE_HEIGHT = 2400

        @Deprecated("无作用，预留")
        private const val DEFAULT_SURFACE_WIDTH = 1080

        @Deprecated("无作用，预留")
        private const val BG_SCALE = "uBGCenterScale"
        @Deprecated("无作用，预留")
        private const val GLASS_SCALE = "uGlassCenterScale"
        @Deprecated("无作用，预留")
        private const val GLASS_PROGRESS = "uGlassProgress"
        @Deprecated("无作用，预留")
        private const val NORMAL_SCALE = "uNormalScale"
        @Deprecated("无作用，预留")
        private const val DIFFUSE_TEX = "uDiffuseTex"
        @Deprecated("无作用，预留")
        private const val NORMAL_TEX = "uNormalTex"
        @Deprecated("无作用，预留")
        private const val LIGHT_COLOR = "uLightColor"
        @Deprecated("无作用，预留")
        private const val LIGHT_DIRECTION = "uLightDirection"
        @Deprecated("无作用，预留")
        private const val LIGHT_BRIGHTNESS = "uLightBrightness"
        @Deprecated("无作用，预留")
        private const val GLASS_COLOR = "uGlassColor"
        @Deprecated("无作用，预留")
        private const val GLASS_THICKNESS = "uGlassThickness"
        @Deprecated("无作用，预留")
        private const val GLASS_SPECULAR = "uGlassSpecular"
        @Deprecated("无作用，预留")
        private const val GLASS_REFRACTIVITY = "uGlassRefractivity"
    }
}
