/*
 * Renders a tilt-shift blur of a source bitmap into a render target that the caller supplies,
 * using one full-screen GL program. processInput casts its input to BlurParams and passes it to
 * renderBlur. renderBlur turns the blur, region and layout-size arguments into shader uniforms and
 * gets the source texture through a cache keyed on the bitmap. It then draws into the target
 * between bind and unbind. The fragment shader keeps a band of rows around uTiltCenter sharp and
 * averages more samples the farther a row lies outside it.
 */
package com.oplus.uiphy.effect.tiltshiftblur.render.technology

import com.oplus.uiphy.effect.tiltshiftblur.BlurParams2.Blur as BlurLevel
import com.oplus.uiphy.effect.tiltshiftblur.BlurParams2.BlurRegion
import com.oplus.uiphy.effect.tiltshiftblur.BlurParams2.LayoutSize
import com.oplus.uiphy.effect.tiltshiftblur.render.TiltShiftBlurParams
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GLTexture
import com.oplus.uiphy.glengine.tiltshiftblur.gl.RenderTarget
import com.oplus.uiphy.glengine.tiltshiftblur.technology.GlProgramTechnology

class TiltShiftBlurTechnology : GlProgramTechnology() {

    /**
     * Input for one pass: the blur settings, and the target that receives the result and is
     * returned by renderBlur.
     */
    data class BlurParams(
        val renderParams: TiltShiftBlurParams,
        val dstRenderTarget: RenderTarget
    )

    companion object {
        /**
         * Each name must match a uniform declared in fragmentShaderSource and appear in
         * uniformNames, so that the put calls in renderBlur find it.
         */
        private const val UNIFORM_DIFFUSE_TEX = "uDiffuseTex"
        private const val UNIFORM_DIFFUSE_TEXELS = "uDiffuseTexels"
        private const val UNIFORM_TILT_COUNT = "uTiltCount"
        private const val UNIFORM_TILT_LEVEL = "uTiltLevel"
        private const val UNIFORM_TILT_WIDTH = "uTiltWidth"
        private const val UNIFORM_TILT_CENTER = "uTiltCenter"
        private const val UNIFORM_TILT_SMOOTH = "uTiltSmooth"
    }

    // Reuses the uploaded texture as long as the same bitmap with the same generation id is rendered.
    private class SourceTextureCache {
        lateinit var sourceTexture: GLTexture
            private set
        private var generationId: Int = 0
        private var identityHash: Int = 0

        /**
         * Counts as a match only when the same bitmap object is seen again with the same
         * generation id, so pixel edits to that bitmap force a new upload.
         */
        fun matches(renderParams: TiltShiftBlurParams): Boolean {
            return ::sourceTexture.isInitialized && generationId == renderParams.sourceImage.generationId
                    && identityHash == System.identityHashCode(renderParams.sourceImage)
        }

        fun store(renderParams: TiltShiftBlurParams, texture: GLTexture) {
            this.sourceTexture = texture
            this.generationId = renderParams.sourceImage.generationId
            this.identityHash = System.identityHashCode(renderParams.sourceImage)
        }
    }

    override val name: String
        get() = "TiltShiftBlur.Blur"

    override val vertexShader: String
        get() = vertexShaderSource

    override val fragmentShader: String
        get() = fragmentShaderSource

    override val uniformNames: List<String>
        get() = listOf(
            UNIFORM_DIFFUSE_TEX,
            UNIFORM_DIFFUSE_TEXELS,
            UNIFORM_TILT_LEVEL,
            UNIFORM_TILT_COUNT,
            UNIFORM_TILT_CENTER,
            UNIFORM_TILT_WIDTH,
            UNIFORM_TILT_SMOOTH,
        )

    private val vertexShaderSource = """#version 300 es
        #line 3 1
        
        precision highp float;
        
        layout(location = 0) in vec3 aPos;
        layout(location = 1) in vec2 aUv;
        
        out vec2 vUv;
        
        void main() {
            gl_Position = vec4(aPos, 1.0);
            vUv = aUv;
        }
        """

    /**
     * calcDepth reduces to clamp(|v - uTiltCenter| - uTiltWidth, 0, 1) passed through smoothstep.
     * With center 0.5, width 0.4 and smooth 0.3, a row at v = 1.0 gives 0.1, which becomes about
     * 0.26. tiltShift adds trunc(uTiltCount * depth) samples, each rotated once more and scaled by
     * sqrt(i) texels, read at mip level min(uTiltLevel, i). It then averages them with the center
     * sample and forces alpha to 1.
     */
    private val fragmentShaderSource = """#version 300 es
        #line 3 2
        
        precision highp float;
        precision highp sampler2D;
        
        in vec2  vUv;
        out vec4 outFragColor;
        
        uniform sampler2D uDiffuseTex;
        uniform vec2      uDiffuseTexels;
        uniform float     uTiltLevel;
        uniform float     uTiltCount;
        uniform float     uTiltCenter;
        uniform float     uTiltWidth;
        uniform float     uTiltSmooth;
        
        //float  a           = 2.399963;
        //float  c           = cos(a);
        //float  s           = sin(a);
        //mat2x2 rot         = mat2x2(c, -s, s, c);
        const mat2x2 rotation = mat2x2(-0.737369, -0.675490, 0.675490, -0.737369);
        
        float calcDepth() {
            float depth = vUv.y;
            depth = abs(depth - uTiltCenter);
            depth = mix(0.0 - uTiltWidth, 1.0 - uTiltWidth, depth);
            depth = clamp(depth, 0.0, 1.0);
            depth = smoothstep(0.0, uTiltSmooth, depth);
            return depth;
        }
        
        vec2 calcDeltaUv(float count) {
            float gap = mix(1.0, 2.0, clamp(count / 100.6, 0.0, 1.0));
            return vec2(gap, 0.0);
        }
        
        /* 模糊采样：移轴模糊 */
        vec4 tiltShift() {
            float depth = calcDepth();
            float count = trunc(uTiltCount * depth);
            vec2  duv   = calcDeltaUv(count);
            vec4  color = texture(uDiffuseTex, vUv);
            vec2  uv;
            for (float i = 0.0; i < count; i++) {
                duv    = rotation * duv;
                uv     = vUv + duv * sqrt(i) * uDiffuseTexels;
                color += textureLod(uDiffuseTex, uv, min(uTiltLevel, i));
            }
            color.rgb /= count + 1.0;
            color.a    = 1.0;
            return color;
        }
        
        void main() {
            outFragColor = tiltShift();
        }
        """

    private val sourceTextureCache = SourceTextureCache()

    /**
     * Uploads only on a cache miss and stores the new texture first, so the next frame with the
     * same bitmap reuses it.
     */
    private fun obtainSourceTexture(renderParams: TiltShiftBlurParams): GLTexture {
        if (sourceTextureCache.matches(renderParams)) {
            return sourceTextureCache.sourceTexture
        }
        val sourceTexture = getResourceCache().createTexture(
            "TiltShiftBlur.SourceImage", renderParams.sourceImage,
            GLTexture.Parameters()
        )
        sourceTextureCache.store(renderParams, sourceTexture)
        return sourceTextureCache.sourceTexture
    }

    protected fun renderBlur(input: BlurParams): RenderTarget {
        val dstRenderTarget = input.dstRenderTarget
        val renderParams = input.renderParams
        // Each cast throws ClassCastException if the argument holder carries another type.
        val blurArgs = renderParams.blurArgs.value as BlurLevel
        val regionArgs = renderParams.regionArgs.value as BlurRegion
        val layoutSizeArgs = renderParams.layoutSizeArgs.value as LayoutSize
        val sourceTheCapturedImage = renderParams.sourceImage

        // Size of one texel in UV units, which the shader uses to turn pixel offsets into texture
        // coordinates.
        val diffuseTexels = floatArrayOf(
            1f / sourceTheCapturedImage.width.toFloat(),
            1f / sourceTheCapturedImage.height.toFloat()
        )
        // Converts layout pixels to source-image pixels, and a non-positive layout height falls
        // back to 1 to avoid dividing by zero. Example: a 540-pixel-high image in a 1080-pixel
        // layout gives 0.5, so a radius of 20 yields at most 10 extra samples.
        val blurScale =
            if (layoutSizeArgs.layoutHeight <= 0) 1f else sourceTheCapturedImage.height.toFloat() / layoutSizeArgs.layoutHeight.toFloat()
        val tiltCount = blurArgs.radiusOnLayout * blurScale
        val tiltLevel = blurArgs.level.toFloat()
        val tiltCenter = regionArgs.centerOffsetOnLayout
        // Rows whose distance from tiltCenter is at most tiltWidth get depth 0 and stay sharp; a
        // heightPercentOnLayout of 0.6 gives 0.4.
        val tiltWidth = 1f - regionArgs.heightPercentOnLayout
        // Equals heightPercentOnLayout times the smooth share, and sets how far past tiltWidth the
        // blur takes to reach full strength.
        val tiltSmooth = (1f - tiltWidth) * regionArgs.smoothPercentOnBlurRegion

        val source = obtainSourceTexture(renderParams)
        putTexture(UNIFORM_DIFFUSE_TEX, TextureMaterial(texUnit = 0, texHandle = source.handle))
        putFloatArray(UNIFORM_DIFFUSE_TEXELS, diffuseTexels)
        putFloat(UNIFORM_TILT_LEVEL, tiltLevel)
        putFloat(UNIFORM_TILT_CENTER, tiltCenter)
        putFloat(UNIFORM_TILT_COUNT, tiltCount)
        putFloat(UNIFORM_TILT_WIDTH, tiltWidth)
        putFloat(UNIFORM_TILT_SMOOTH, tiltSmooth)
        // Uniforms are set before binding, and the target is unbound after render so that later GL
        // work does not draw into it.
        dstRenderTarget.bind()
        render()
        dstRenderTarget.unbind()
        return dstRenderTarget
    }

    /**
     * Deletes the texture under the same name that obtainSourceTexture created it with.
     */
    override fun close() {
        super.close()
        getResourceCache().deleteTexture("TiltShiftBlur.SourceImage")
    }

    /**
     * Throws ClassCastException for anything other than BlurParams, and returns the same target
     * that came in.
     */
    override fun processInput(input: Any): Any {
        return renderBlur(input as BlurParams)
    }
}
