/*
 * Blurs a source texture by shrinking it into a chain of halved framebuffers and enlarging it
 * back, then draws the result, or the untouched source, to the current target with brightness,
 * dither, mirroring and blend uniforms. Calls go onSizeChange to build the framebuffer chain,
 * prepare to compile the three shader programs and the shared quad, setRenderTarget to give the
 * source texture, then render each frame. setParam, setMirroredScale and setBlendMode only store
 * values that render reads later. release disposes the GPU objects and clears the prepared flag,
 * so render does nothing until prepare runs again.
 */
package com.oplus.effectengine.blur

import android.graphics.Color
import com.oplus.glcomponent.gl.data.PixelFormat
import com.oplus.glcomponent.gl.framebuffer.Framebuffer
import com.oplus.glcomponent.gl.objects.Rect
import com.oplus.glcomponent.gl.program.ShaderProgram
import com.oplus.glcomponent.gl.texture.Texture
import com.oplus.glcomponent.utils.Logger2

/**
 * render dual blur
 * */
class OplusBlurRendererImp : OplusBlurRenderer {

    companion object {
        private const val TAG = "BlurUtil"
    }

    // radius of dual blur, default off
    private var radius = 0f
    /**
     * Multiplier sent to the display shader as u_brightness; the interface default is 1.
     */
    private var brightness = 1f
    private var mirroredScale = 1.0f
    private var blendMode = 0
    /**
     * Color.valueOf(0) has all four components at zero; render sends each color as a red, green,
     * blue, alpha vector.
     */
    private var blendColor1: Color = Color.valueOf(0)
    private var blendColor2: Color = Color.valueOf(0)
    /**
     * Sent together as one two-component dither range; both are 0 unless setParam changes them.
     */
    private var ditherMin = 0f
    private var ditherMax = 0f

    /**
     * Set by setRenderTarget; render reads it in the first down-sample pass and in the unblurred
     * display path, so it must be set before render.
     */
    private lateinit var originTexture: Texture

    // dual blur shader programs
    private lateinit var blurDownProgram: ShaderProgram
    private lateinit var blurUpProgram: ShaderProgram
    private lateinit var displayProgram: ShaderProgram

    // mesh for render
    private lateinit var rect: Rect

    /**
     * Guards render; true only when all three programs got a valid handle in prepare.
     */
    private var prepared = false

    /**
     * Last size from onSizeChange, sent to the display shader as its resolution.
     */
    private var width: Int = 0
    private var height: Int = 0

    // temp fbo used for blur iteration
    private val blurIterationFbo = ArrayList<Framebuffer>()

    override fun isPrepared(): Boolean = prepared

    override fun setRenderTarget(originTexture: Texture) {
        this.originTexture = originTexture
    }

    override fun onSizeChange(width: Int, height: Int) {
        this.width = width
        this.height = height

        // Framebuffers from an earlier size are disposed before the new ones are created.
        blurIterationFbo.forEach {
            it.dispose()
        }
        blurIterationFbo.clear()
        // Level i is the size shifted right by i, so each level halves both sides, and the chain
        // stops early once a side would drop under 2. Example: 1080x2340 gives 1080x2340,
        // 540x1170, 270x585 and 135x292.
        for (i in 0 until DUAL_BLUR_ITERATION) {
            val w = width shr i
            val h = height shr i
            if (w < 2 || h < 2) {
                break
            }
            val framebuffer = Framebuffer(PixelFormat.defaultFormat(), w, h, false)
            blurIterationFbo.add(i, framebuffer)
        }
        Logger2.debug(TAG, "create ")
    }

    override fun prepare(format: Int): Boolean {
        blurDownProgram = ShaderProgram(
            DUAL_BLUR_DOWN_VERTEX,
            DUAL_BLUR_DOWN_FRAGMENT,
        )

        blurUpProgram = ShaderProgram(
            DUAL_BLUR_UP_VERTEX,
            DUAL_BLUR_UP_FRAGMENT,
        )

        displayProgram = ShaderProgram(
            DISPLAY_VERTEX,
            DISPLAY_FRAGMENT,
        )

        prepared = blurDownProgram.programHandle != -1 && displayProgram.programHandle != -1 && blurUpProgram.programHandle != -1

        if (prepared) {
            // The quad spans clip space with width and height 2; its attribute locations come from
            // the down-sample program, and the same quad is drawn by all three programs.
            rect = Rect(vertexWidth = 2f, vertexHeight = 2f)
            val positionLocation = blurDownProgram.getAttributeLocation("a_position")
            val texCoordLocation = blurDownProgram.getAttributeLocation("a_texCoord")
            rect.setAttributes(positionLocation, texCoordLocation)
        }

        Logger2.debug(TAG, "init blur render: $prepared")

        return prepared
    }

    override fun release() {
        // rect exists only after a successful prepare, hence the check.
        if (::rect.isInitialized) {
            rect.dispose()
        }

        blurIterationFbo.forEach {
            it.dispose()
        }
        blurIterationFbo.clear()

        blurDownProgram.dispose()
        blurUpProgram.dispose()
        displayProgram.dispose()

        // Clearing the flag makes render return at once until prepare succeeds again.
        prepared = false
    }

    override fun render(debug: Boolean) {
        if (!prepared) {
            return
        }

        Logger2.debug(TAG, "render blur: $radius")

        // render dual blur
        var inTexture = blurIterationFbo[0]
        // The blur runs only with at least two levels and a positive radius; otherwise the display
        // step below shows the source texture or level 0.
        if (blurIterationFbo.size >= 2 && radius > 0f) {
            blurDownProgram.use()
            blurDownProgram.setUniformInt(UNIFORM_TEXTURE_COORDINATE, 0)
            // Descending apply
            var useOriginTexture = true
            // Reads every framebuffer level that was created.
            for (i in 0 until blurIterationFbo.size) {
                // Level 0 is drawn from the source at full size, then each level reads the one
                // written before it. The offset is radius divided by the input size: radius 4 on a
                // 1080-wide first input gives 4/1080 in texture units.
                val outTexture = blurIterationFbo[i]

                outTexture.bind()

                if (useOriginTexture) {
                    originTexture.bind()
                    useOriginTexture = false
                } else {
                    inTexture.texture.bind()
                }

                blurDownProgram.setUniformVec2(
                    UNIFORM_TEXTURE_OFFSET,
                    radius / inTexture.width,
                    radius / inTexture.height,
                )
                rect.draw()
                outTexture.viewport(0, 0, outTexture.width, outTexture.height)

                inTexture = outTexture
            }
            blurDownProgram.unuse()

            // Ascending apply
            blurUpProgram.use()
            // Climbs back from the second-smallest level to level 0, each pass reading the smaller
            // level just written; with four levels it writes 2, 1, then 0, so inTexture ends as
            // full-size level 0.
            for (i in blurIterationFbo.size - 2 downTo 0) {
                val outTexture = blurIterationFbo[i]
                outTexture.bind()

                inTexture.texture.bind()

                blurUpProgram.setUniformVec2(
                    UNIFORM_TEXTURE_OFFSET,
                    radius / inTexture.width,
                    radius / inTexture.height,
                )
                rect.draw()
                outTexture.viewport(0, 0, outTexture.width, outTexture.height)

                inTexture = outTexture
            }
            blurUpProgram.unuse()
        }

        displayProgram.use()
        displayProgram.setUniformInt(UNIFORM_TEXTURE_COORDINATE, 0)

        // Shows the blurred level 0 unless debug is set or radius is 0; mirrored repeat wrap
        // covers sampling past the edges, and u_revert_y is 1 only on this path.
        if (!debug && radius > 0f) {
            inTexture.texture.setWrap(
                Texture.TextureWrap.MirroredRepeat,
                Texture.TextureWrap.MirroredRepeat,
            )
            inTexture.texture.bind()
            displayProgram.setUniformInt(UNIFORM_TEXTURE_REVERT_Y, 1)
        } else {
            originTexture.bind()
            displayProgram.setUniformInt(UNIFORM_TEXTURE_REVERT_Y, 0)
        }

        displayProgram.setUniformVec2(UNIFORM_TEXTURE_RESOLUTION, width.toFloat(), height.toFloat())
        displayProgram.setUniformFloat(UNIFORM_TEXTURE_BRIGHTNESS, brightness)
        displayProgram.setUniformVec2(UNIFORM_TEXTURE_DITHER_RANGE, ditherMin, ditherMax)
        displayProgram.setUniformFloat(UNIFORM_TEXTURE_MIRRORED_SCALE, mirroredScale)

        displayProgram.setUniformInt(UNIFORM_TEXTURE_BLEND_MODE, blendMode)
        displayProgram.setUniformVec4(
            UNIFORM_TEXTURE_BLEND_COLOR_1,
            blendColor1.red(),
            blendColor1.green(),
            blendColor1.blue(),
            blendColor1.alpha(),
        )
        displayProgram.setUniformVec4(
            UNIFORM_TEXTURE_BLEND_COLOR_2,
            blendColor2.red(),
            blendColor2.green(),
            blendColor2.blue(),
            blendColor2.alpha(),
        )

        // The log lists alpha first, while the uniforms above are sent red, green, blue, alpha.
        if (blendMode != 0) {
            Logger2.debug(
                TAG,
                "render: blendMode=$blendMode, " +
                    "\n blendColor1=(${blendColor1.alpha()}, ${blendColor1.red()}, ${blendColor1.green()}, ${blendColor1.blue()})," +
                    "\n blendColor2=(${blendColor2.alpha()}, ${blendColor2.red()}, ${blendColor2.green()}, ${blendColor2.blue()})",
            )
        }

        rect.draw()

        displayProgram.unuse()

        // Logs only when glError returns a non-null error.
        Logger2.glError()?.also { error ->
            Logger2.error(TAG, "blur render error: $error")
        }
    }

    /**
     * Only stores the values; they take effect on the next render.
     */
    override fun setParam(radius: Float, brightness: Float, ditherMin: Float, ditherMax: Float) {
        this.radius = radius
        this.brightness = brightness
        this.ditherMin = ditherMin
        this.ditherMax = ditherMax
    }

    override fun setMirroredScale(scale: Float) {
        this.mirroredScale = scale
    }

    /**
     * Stored for render, which passes the mode and both colors to the display shader and logs them
     * whenever the mode is not 0.
     */
    override fun setBlendMode(mode: Int, blendColor1: Color, blendColor2: Color) {
        this.blendMode = mode
        this.blendColor1 = blendColor1
        this.blendColor2 = blendColor2
    }
}
