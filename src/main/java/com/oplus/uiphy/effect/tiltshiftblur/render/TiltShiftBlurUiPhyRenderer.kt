/*
 * Runs a tilt-shift blur on an ARGB_8888 GL renderer that draws a full-screen quad. The pipeline
 * is built lazily and once. The params' source bitmap feeds a render-target stage, then the blur
 * stage, then bitmap extraction. The extracted bitmap is wrapped into a BlurResult with the
 * params' blur type and custom arguments. One StageTimer times each technology through the init,
 * process and close phases and logs the summary verbosely.
 */
package com.oplus.uiphy.effect.tiltshiftblur.render

import android.graphics.Bitmap
import com.oplus.uiphy.effect.tiltshiftblur.BlurResult
import com.oplus.uiphy.effect.tiltshiftblur.render.technology.TiltShiftBlurTechnology
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GLTextureRenderTarget
import com.oplus.uiphy.glengine.tiltshiftblur.technology.ExtractBitmapTechnology
import com.oplus.uiphy.glengine.tiltshiftblur.technology.RenderTargetTechnology
import com.oplus.uiphy.glengine.tiltshiftblur.tools.DelegateTechnologyBuilder
import com.oplus.uiphy.glengine.tiltshiftblur.tools.FullScreenQuad
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.StageTimer
import java.util.concurrent.ThreadFactory

internal class TiltShiftBlurUiPhyRenderer(factory: ThreadFactory?) :
    TiltShiftBlurRenderer(Bitmap.Config.ARGB_8888, factory) {

    override fun getRenderModel(): RenderModel = FullScreenQuad.createVertexBufferData()

    /**
     * Built on the first getPipeline call and reused afterwards, so the builder runs, and its
     * callbacks are registered, only once.
     */
    private val infoLazy = lazy { assembleInfo() }

    override fun getPipeline(): Pipeline = infoLazy.value

    // Source image -> render target -> tilt-shift blur -> extracted bitmap result.
    private fun assembleInfo(): Pipeline = DelegateTechnologyBuilder.create {
        registerCallbacks(this)
        // The pipeline input must be a TiltShiftBlurParams, and each evaluator casts its arguments
        // the same way, so any other type throws ClassCastException.
        withInitializer { (it as TiltShiftBlurParams).sourceImage }
            .addTechnologyWithEvaluator(RenderTargetTechnology()) { p, r -> convertToBlurParams(p as TiltShiftBlurParams, r as GLTextureRenderTarget) }
            .addTechnology(TiltShiftBlurTechnology())
            .addTechnologyWithEvaluator(ExtractBitmapTechnology()) { p, r -> convertToOutputResult(p as TiltShiftBlurParams, r as Bitmap) }
    }

    private fun convertToBlurParams(
        params: TiltShiftBlurParams,
        renderTarget: GLTextureRenderTarget,
    ): TiltShiftBlurTechnology.BlurParams = TiltShiftBlurTechnology.BlurParams(params, renderTarget)

    private fun convertToOutputResult(params: TiltShiftBlurParams, output: Bitmap): BlurResult =
        BlurResult(params.blurType, params.customArgs, output)

    /**
     * Shared by all three phases: each phase's starting callback begins a new stage before that
     * phase's per-technology laps are recorded.
     */
    private val logger = StageTimer()
    private fun registerCallbacks(builder: DelegateTechnologyBuilder) {
        builder.onInitializing = { logger.startStage("[init]") }
        builder.onTechnologyInitialized = { logger.recordLap(it.name) }
        builder.onInitialized = { GlassLogger.verbose(TAG) { logger.describe() } }
        builder.onProcessing = { logger.startStage("[process]") }
        builder.onTechnologyProcessed = { logger.recordLap(it.name) }
        builder.onProcessed = { GlassLogger.verbose(TAG) { logger.describe() } }
        builder.onClosing = { logger.startStage("[close]") }
        builder.onTechnologyClosed = { logger.recordLap(it.name) }
        builder.onClosed = { GlassLogger.verbose(TAG) { logger.describe() } }
    }

    /**
     * Placed after infoLazy and logger are declared, so both are already initialized when
     * flushPipeline runs.
     */
    init {
        GlassLogger.verbose(TAG) { "<init>" }
        flushPipeline()
    }

    private companion object {
        private const val TAG = "TiltShiftBlurUiPhyRenderer"
    }
}
