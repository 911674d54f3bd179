/*
 * Blurs a source texture with a two-pass separable Gaussian filter through offscreen framebuffers,
 * then draws the result, or the unblurred source, to whatever framebuffer is bound using a display
 * shader. setParam stores the blur settings and precomputes the kernel's weight sum. onSizeChange
 * allocates a possibly half-size framebuffer for the vertical pass and a full-size one for the
 * horizontal pass. prepare compiles both programs and builds the full-screen quad. Calls must run
 * in this order: prepare, then setRenderTarget and onSizeChange, then render. release expects a
 * successful prepare, because only that creates the quad it disposes.
 */
package com.oplus.effectengine.blur

import android.graphics.Color
import android.util.Log
import com.oplus.glcomponent.gl.data.PixelFormat
import com.oplus.glcomponent.gl.framebuffer.Framebuffer
import com.oplus.glcomponent.gl.objects.Quad
import com.oplus.glcomponent.gl.program.Program
import com.oplus.glcomponent.gl.texture.Texture
import com.oplus.glcomponent.gl.texture.Texture.TextureWrap.MirroredRepeat
import com.oplus.glcomponent.utils.Logger2
import kotlin.math.exp
import kotlin.math.sqrt

class OplusGaussianBlurRendererImpl: OplusGaussianBlurRenderer {
    companion object {
        private const val TAG = "OplusGaussianBlur"
        /**
         * Divisor that turns radius into sigma (sigma = radius / 3), so the kernel reaches three
         * sigmas out.
         */
        private const val NUMBER_3 = 3f
    }
    // shader program
    private lateinit var blurProgram: Program
    private lateinit var displayProgram: Program
    // param
    private var radius = 0
    private var offsetX = 0
    private var offsetY = 0
    private var width = 0
    private var height = 0
    /**
     * Sum of the Gaussian weights over -radius..radius, sent to the shader as blurSumWeight.
     */
    private var sumWeight = 0f
    private var mirroredScale = 1f
    /**
     * Read only in onSizeChange, so changing it through setParam has no effect until the next size
     * change.
     */
    private var enableZoomOptimization = false
    private var brightness = 1f
    private var ditherMin = 0f
    private var ditherMax = 0f
    private var blendMode = 0
    private var blendColor1 = Color.valueOf(0)
    private var blendColor2 = Color.valueOf(0)
    // framebuffer
    private var smallFbo: Framebuffer? = null
    private var bigFbo: Framebuffer? = null
    // origin texture
    private lateinit var originTexture: Texture
    // vec
    private lateinit var rect: Quad
    /**
     * True only when both programs have valid handles; render does nothing while it is false.
     */
    private var prepared = false

    override fun setParam(radius: Int, offsetX: Int, offsetY: Int, enableZoomOptimization: Boolean) {
        // Defaults are brightness 1 and a zero dither range.
        setParam(radius, offsetX, offsetY, enableZoomOptimization, 1f, 0f, 0f)
    }

    override fun setParam(
        radius: Int, offsetX: Int, offsetY: Int,
        enableZoomOptimization: Boolean,
        brightness: Float,
        ditherMin: Float,
        ditherMax: Float
        ) {
        this.radius = radius
        this.offsetX = offsetX
        this.offsetY = offsetY
        this.enableZoomOptimization = enableZoomOptimization
        this.brightness = brightness
        this.ditherMin = ditherMin
        this.ditherMax = ditherMax
        // Recomputed here because the weights depend on the radius just stored.
        sumWeight = calculateBlurSumWeight()
        Log.d(TAG, "setParam: radius=$radius, offset=($offsetX*$offsetY), " +
                "enableZoomOptimization=$enableZoomOptimization, sumWeight = $sumWeight, " +
                "brightness=$brightness, dither=($ditherMin-$ditherMax)")
    }

    /**
     * Example: radius 3 gives sigma 1, with weights 0.3989, 0.2420, 0.0540 and 0.0044 for x =
     * 0..3. The sum is 0.3989 + 2 × 0.3004 ≈ 0.9997. A radius below 1 returns 0.
     */
    private fun calculateBlurSumWeight(): Float {
        if (radius < 1) {
            return 0f
        }
        var sum = 0f
        val sigma = radius.toFloat() / NUMBER_3
        for (x in 0..radius) {
            val weight = (1.0 / sqrt(2.0 * Math.PI * sigma * sigma) * exp(-(x * x) / (2.0 * sigma * sigma))).toFloat()
            sum += weight
            // The centre tap is counted once, and every other tap twice for its mirror at -x.
            if (x != 0) {
                sum += weight
            }
        }
        return sum
    }

    /**
     * A null targetFbo draws straight into the bound framebuffer. isVertical picks the offset
     * axis, and a null value sets no offset.
     */
    private fun drawTexture(
        program: Program, targetTexture: Texture,
        targetFbo: Framebuffer?, isVertical: Boolean?
    ) {
        program.begin()
        program.setUniformInt("u_texture_2D", 0)
        program.setUniformInt("blurRadius", radius)
        program.setUniformFloat("blurSumWeight", sumWeight)
        program.setUniformInt("u_revert_y", 0)
        program.setUniformVec2("u_resolution", width, height)
        program.setUniformFloat("u_brightness", brightness)
        program.setUniformVec2("u_ditherRange", ditherMin, ditherMax)
        program.setUniformFloat("u_mirroredScale", mirroredScale)
        program.setUniformInt("u_blendMode", blendMode)
        program.setUniformVec4("u_blend_color_1",
            blendColor1.red(), blendColor1.green(), blendColor1.blue(), blendColor1.alpha()
        )
        program.setUniformVec4("u_blend_color_2",
            blendColor2.red(), blendColor2.green(), blendColor2.blue(), blendColor2.alpha()
        )
        if (blendMode != 0) {
            Logger2.d(TAG, "render: blendMode=$blendMode, \n " +
                    "blendColor1=(${blendColor1.alpha()}, ${blendColor1.red()}, " +
                    "${blendColor1.green()}, ${blendColor1.blue()}),\n " +
                    "blendColor2=(${blendColor2.alpha()}, ${blendColor2.red()}, " +
                    "${blendColor2.green()}, ${blendColor2.blue()})")
        }
        if (targetFbo != null) {
            targetFbo.begin()
            targetTexture.bind()
            // Pixel offsets are divided by smallFbo's size to get texture-coordinate steps. For
            // example, offsetY 2 over a height of 500 gives 0.004. The horizontal pass into bigFbo
            // also uses smallFbo's width.
            if (isVertical == true) {
                if (smallFbo != null) {
                    program.setUniformVec2("blurOffset", 0f, offsetY.toFloat() / smallFbo!!.getHeight())
                }
            } else if (isVertical == false) {
                if (smallFbo != null) {
                    program.setUniformVec2("blurOffset", offsetX.toFloat() / smallFbo!!.getWidth(), 0f)
                }
            }
            rect.draw()
            // Restores the viewport to the target's full size.
            targetFbo.end(0, 0, targetFbo.getWidth(), targetFbo.getHeight())
        } else {
            targetTexture.bind()
            rect.draw()
        }
        program.end()
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    override fun onSizeChange(width: Int, height: Int) {
        this.width = width
        this.height = height
        // The old buffers are disposed before they are replaced. With zoom optimization on, shr 1
        // halves each side, so 1081 becomes 540.
        smallFbo?.dispose()
        smallFbo = Framebuffer(
            PixelFormat.defaultFormat(),
            if (enableZoomOptimization) width shr 1 else width,
            if (enableZoomOptimization) height shr 1 else height,
            false
        )
        bigFbo?.dispose()
        bigFbo = Framebuffer(PixelFormat.defaultFormat(), width, height, false)
    }

    override fun prepare(format: Int): Boolean {
        blurProgram = Program("gaussian_blur_vertex_shader.glsl", "gaussian_blur_fragment_shader.glsl")
        displayProgram = Program("display_vertex_shader.glsl", "display_fragment_shader.glsl")

        prepared = blurProgram.getHandle() != -1 && displayProgram.getHandle() != -1
        if (prepared) {
            rect = Quad(width = 2f, height = 2f)
            // drawTexture的aPos需要时(-1, -1) ~ (1, 1)
            rect.setAttributes(blurProgram.getAttributeLocation("a_position"), blurProgram.getAttributeLocation("a_texCoord"))
        }
        Log.d(TAG, "init blur render: $prepared")
        return prepared
    }

    override fun release() {
        rect.dispose()
        smallFbo?.dispose()
        smallFbo = null
        bigFbo?.dispose()
        bigFbo = null
        blurProgram.dispose()
        displayProgram.dispose()
        prepared = false
    }

    override fun render(debug: Boolean) {
        if (!prepared) {
            return
        }
        // Blurring needs a positive radius and a non-zero size; otherwise the source is shown
        // as-is.
        val isBlurEnable = radius > 0 && width > 0 && height > 0
        val blurProgramValue = blurProgram.takeIf { isBlurEnable && smallFbo != null && bigFbo != null }
        blurProgramValue?.let {
            drawTexture(it, originTexture, smallFbo, true)
            drawTexture(it, smallFbo!!.getColorTexture(), bigFbo, false)
        }
        // Falls back to the original texture when blur is off or bigFbo is missing.
        var render = if (isBlurEnable) bigFbo?.getColorTexture() else null
        render = render ?: originTexture
        // Mirrored wrap reflects the image for coordinates outside 0..1. On fallback this changes
        // the wrap mode of the caller's texture.
        render.setWrap(MirroredRepeat, MirroredRepeat)
        // The target is null, so no offset is set and the false flag has no effect.
        drawTexture(displayProgram, render, null, false)
    }

    override fun setRenderTarget(originTexture: Texture) {
        this.originTexture = originTexture
    }

    /**
     * Any non-zero mode makes every draw log the two blend colours.
     */
    override fun setBlendMode(mode: Int, blendColor1: Color, blendColor2: Color) {
        blendMode = mode
        this.blendColor1 = blendColor1
        this.blendColor2 = blendColor2
    }

    override fun setMirroredScale(scale: Float) {
        mirroredScale = scale
    }

}
