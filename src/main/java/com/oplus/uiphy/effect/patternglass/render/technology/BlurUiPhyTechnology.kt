/*
 * Blurs the source bitmap of the pattern-glass params on the GPU with a separable Gaussian, as one
 * vertical draw followed by one horizontal draw with the same shader. onProcess first checks
 * BlurredRecord, and returns the cached working render target when the blur arguments and bitmap
 * are unchanged. Otherwise it uploads the bitmap into a reused or newly created working target and
 * computes normalized Gaussian weights on the CPU. It then feeds them as uniforms to the fragment
 * shader, which sums symmetric taps along one axis per pass.
 */
package com.oplus.uiphy.effect.patternglass.render.technology

import android.graphics.Bitmap
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.render.PatternGlassParams
import com.oplus.uiphy.glengine.patternglass.gl.RenderTarget
import com.oplus.uiphy.glengine.patternglass.technology.AbsUiPhyTechnology
import com.oplus.uiphy.utils.patternglass.GlassLogger
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sqrt

internal class BlurUiPhyTechnology : AbsUiPhyTechnology<BlurUiPhyTechnology.BlurParams, BlurUiPhyTechnology.BlurResult>() {

    private companion object {

        private const val TAG = "BlurUiPhyTechnology"

        private const val MATERIAL_DIFFUSE_TEX = "uDiffuseTex"
        private const val MATERIAL_BLUR_OFFSET = "uBlurOffset"
        private const val MATERIAL_BLUR_RADIUS = "uBlurRadius"
        private const val MATERIAL_BLUR_SIGMA_FACTOR = "uBlurSigmaFactor"
        private const val MATERIAL_BLUR_WEIGHT_FACTOR = "uBlurWeightFactor"

        private const val TEXTURE_SOURCE_UNIT = 0

        private const val RES_NAME = "PatternGlass.Blur"
        private const val RES_RENDER_TARGET = "PatternGlass.Blur.RenderTarget"

        /**
         * Sets the Gaussian sigma to one third of the radius, so the taps reach about three sigma
         * on each side of the centre.
         */
        private const val BLUR_RADIUS_FACTOR = 0.33333334f
    }

    /**
     * The caller supplies the second render target, which holds the intermediate result between
     * the two passes.
     */
    data class BlurParams(
        val renderParams: PatternGlassParams,
        val dstRenderTarget: RenderTarget,
    )

    /**
     * On a cache hit, srcRenderTarget is the target recorded by the last uncached call, not a
     * freshly blurred one.
     */
    data class BlurResult(
        val srcRenderTarget: RenderTarget,
        val dstRenderTarget: RenderTarget,
    )

    override val name: String = RES_NAME

    override val vertexShader: String = """#version 300 es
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
     * The shader sums the centre sample plus taps at ±i·uBlurOffset for i = 1 until the radius,
     * each weighted by uBlurWeightFactor·exp(−uBlurSigmaFactor·i²). UVs are clamped to [0, 1] so
     * edge taps repeat border texels, and a radius of 1 or less returns the plain sample.
     */
    override val fragmentShader: String = """#version 300 es
        #line 3 2
        
        precision highp float;
        precision highp sampler2D;
        
        in      vec2      vUv;
        out     vec4      outFragColor;
        
        uniform sampler2D uDiffuseTex;
        uniform vec2      uBlurOffset;
        uniform float     uBlurRadius;
        uniform float     uBlurSigmaFactor;
        uniform float     uBlurWeightFactor;
        
        const   vec2      BORDER = vec2(0.0, 1.0);
        
        float calcWeight(float i) {
            return uBlurWeightFactor * exp(-uBlurSigmaFactor * pow(i, 2.0));
        }
        
        vec4 oplusGaussian() {
            vec4 texColor = texture(uDiffuseTex, vUv);
            if (uBlurRadius <= 1.0) {
                return texColor;
            }
            vec3 resultColor = texColor.rgb * calcWeight(0.0);
            for (float i = 1.0; i < uBlurRadius; i++) {
                float weight = calcWeight(i);
                resultColor += texture(uDiffuseTex, clamp(vUv - uBlurOffset * i, BORDER.x, BORDER.y)).rgb * weight;
                resultColor += texture(uDiffuseTex, clamp(vUv + uBlurOffset * i, BORDER.x, BORDER.y)).rgb * weight;
            }
            return vec4(resultColor, texColor.a);
        }
        
        void main() {
            outFragColor = oplusGaussian();
        }
    """

    private val blurRecord = BlurredRecord()

    override fun onLoadMaterialLocations(): List<String> {
        return listOf(
            MATERIAL_DIFFUSE_TEX,
            MATERIAL_BLUR_OFFSET,
            MATERIAL_BLUR_RADIUS,
            MATERIAL_BLUR_SIGMA_FACTOR,
            MATERIAL_BLUR_WEIGHT_FACTOR,
        )
    }

    override fun onProcess(input: BlurParams): BlurResult {
        val params = input.renderParams

        // A cache hit skips both upload and drawing and reuses whatever the recorded target
        // already holds.
        if (blurRecord.isContentSame(params)) {
            GlassLogger.debug(TAG) { "[onProcess] hit cache" }
            return BlurResult(blurRecord.renderTarget, input.dstRenderTarget)
        }

        val dstRenderTarget = input.dstRenderTarget

        val workingRenderTarget = prepareRenderTarget(params)
        // The record is updated before the validity check, so a later call with the same bitmap
        // and no blur also hits the cache.
        blurRecord.updateBlurRecord(params, workingRenderTarget)

        val blurInfo = params.blurArgs.value
        if (blurInfo == null || !blurInfo.isValid()) {
            GlassLogger.debug(TAG) { "[onProcess] no blur" }
            return BlurResult(workingRenderTarget, dstRenderTarget)
        }

        val step = blurInfo.step
        val radius = blurInfo.radius

        // Worked example for radius 3: sigma ≈ 1 and sigmaFactor = 0.5. The base weight is 1/√(2π)
        // ≈ 0.3989, so weightSum ≈ 0.3989·(1 + 2e^−0.5 + 2e^−2) ≈ 0.991 and weightFactor ≈ 0.403.
        // The shader's five taps then add up to 1.
        val weightSum = calcBlurWeightSum(radius)
        val sigmaFactor = calcBlurSigmaFactor(radius)
        val weightFactor = calcBlurWeightFactor(radius, weightSum)

        val imgWidth = params.sourceImage.width
        val imgHeight = params.sourceImage.height

        // Offsets are in UV units, one step of pixels per tap. For example, step 2 on a
        // 400-pixel-high image gives a y offset of 0.005.
        val vOffset = calcBlurOffset(true, step, imgWidth, imgHeight)
        val hOffset = calcBlurOffset(false, step, imgWidth, imgHeight)
        setMaterial(MATERIAL_BLUR_RADIUS, radius.toFloat())
        setMaterial(MATERIAL_BLUR_SIGMA_FACTOR, sigmaFactor)
        setMaterial(MATERIAL_BLUR_WEIGHT_FACTOR, weightFactor)

        // vertical pass
        setMaterial(MATERIAL_BLUR_OFFSET, vOffset)
        // The vertical pass samples the working target's attachment, which holds the freshly
        // uploaded bitmap.
        setMaterial(MATERIAL_DIFFUSE_TEX, TextureMaterial(TEXTURE_SOURCE_UNIT, workingRenderTarget.attachment))
        dstRenderTarget.unbind()
        draw()
        dstRenderTarget.bind()

        // horizontal pass
        setMaterial(MATERIAL_BLUR_OFFSET, hOffset)
        // The horizontal pass samples the destination target's attachment, so it depends on the
        // vertical pass having been drawn first.
        setMaterial(MATERIAL_DIFFUSE_TEX, TextureMaterial(TEXTURE_SOURCE_UNIT, dstRenderTarget.attachment))
        workingRenderTarget.unbind()
        draw()
        workingRenderTarget.bind()

        // The working target is returned as the source target, the same as on the no-blur and
        // cache-hit paths.
        return BlurResult(workingRenderTarget, dstRenderTarget)
    }

    private fun calcBlurOffset(
        isVerticalPass: Boolean,
        blurStep: Int,
        imageWidth: Int,
        imageHeight: Int,
    ): FloatArray {
        return floatArrayOf(
            // x
            if (isVerticalPass) 0f else (blurStep.toFloat() / imageWidth.toFloat()),
            // y
            if (isVerticalPass) (blurStep.toFloat() / imageHeight.toFloat()) else 0f
        )
    }

    private fun calcBlurSigmaFactor(blurRadius: Int): Float {
        // Computes 1/(2σ²) with σ = radius/3, the exponent scale used per squared tap index in
        // calcWeight.
        return 0.5f / (blurRadius * BLUR_RADIUS_FACTOR).pow(2f)
    }

    private fun calcBlurWeightFactor(blurRadius: Int, weightSum: Float): Float {
        // Divides the Gaussian normalization 1/√(π/sigmaFactor) by the discrete weight sum, so the
        // sampled weights add up to exactly 1.
        return 1f / sqrt((PI / calcBlurSigmaFactor(blurRadius))).toFloat() / weightSum
    }

    private fun calcBlurWeightSum(blurRadius: Int): Float {
        // Returns 0 for a radius of 1 or less. The shader takes its pass-through branch at that
        // radius and never reads the weight factor.
        if (blurRadius <= 1) {
            return 0f
        }
        val sigmaFactor = 0.5f / (blurRadius * BLUR_RADIUS_FACTOR).pow(2f)
        val tempWeightFactor = 1f / sqrt((PI / sigmaFactor).toDouble()).toFloat()
        var weightSum = 1f * tempWeightFactor
        // Mirrors the shader loop: each index from 1 to radius−1 counts twice, for the taps on
        // both sides of the centre.
        for (i in 1 until blurRadius) {
            val fi = i.toFloat()
            weightSum += 2f * tempWeightFactor * exp(-fi * fi * sigmaFactor)
        }
        return weightSum
    }

    private fun prepareRenderTarget(renderParams: PatternGlassParams): RenderTarget {
        val contentBitmap = renderParams.sourceImage
        val width = contentBitmap.width
        val height = contentBitmap.height
        val config = contentBitmap.config

        // Reuses the cached target only when tryUploadContent reports matching size and pixel
        // config. That call also uploads the bitmap as a side effect.
        val res = resManager.renderTargetLookup[RES_RENDER_TARGET] as RenderTarget?
        if (res != null) {
            val record = res.takeIf {
                tryUploadContent(res, contentBitmap)
            }
            if (record != null) {
                // it means same RenderTarget
                return res
            }
        }

        // remove old first
        resManager.removeRenderTarget(RES_RENDER_TARGET)

        val params = RenderTarget.Parameters(width, height, config)
        val newRes = resManager.createRenderTarget(RES_RENDER_TARGET, params)
        newRes.upload(contentBitmap)
        return newRes
    }

    private fun tryUploadContent(target: RenderTarget, bitmap: Bitmap): Boolean {
        val params = target.parameters
        // All three of width, height and pixel config must match, or the existing target cannot
        // hold the bitmap and false is returned without uploading.
        if (params.width == bitmap.width && params.height == bitmap.height && params.pixelConfig == bitmap.config) {
            target.upload(bitmap)
            return true
        }
        return false
    }

    override fun close() {
        super.close()
        // Frees the working render target that onProcess created through resManager.
        resManager.removeRenderTarget(RES_RENDER_TARGET)
    }

    /**
     * Identifies content by blur-argument equality, the bitmap's generationId and its identity
     * hash. A mutated bitmap changes its generationId, and a different bitmap object changes its
     * identity hash.
     */
    private class BlurredRecord {
        private var blurArgs: PatternArgs.Blur? = null
        private var generationId: Int = 0
        private var hashCode: Int = 0
        lateinit var renderTarget: RenderTarget
            private set

        fun updateBlurRecord(renderParams: PatternGlassParams, target: RenderTarget) {
            renderTarget = target
            blurArgs = renderParams.blurArgs.value
            generationId = renderParams.sourceImage.generationId
            hashCode = System.identityHashCode(renderParams.sourceImage)
        }

        fun isContentSame(renderParams: PatternGlassParams): Boolean {
            // The isInitialized check makes the first call always miss, before any render target
            // has been recorded.
            return this::renderTarget.isInitialized && blurArgs == renderParams.blurArgs.value
                    && generationId == renderParams.sourceImage.generationId
                    && hashCode == System.identityHashCode(renderParams.sourceImage)
        }
    }

}
