/*
 * Builds a renderer that turns a PatternGlassParams source image into an ARGB_8888 PatternResult
 * through a chain of GL stages. The params' sourceImage goes to a render-target stage, then blur,
 * then pattern, then bitmap extraction. Each converter pairs the previous stage's result with the
 * original params to form the next stage's input. One StageTimer is shared by the init, process
 * and close phases and times each technology. Rendering starts as soon as the object is
 * constructed.
 */
package com.oplus.uiphy.effect.patternglass.render

import android.graphics.Bitmap
import com.oplus.uiphy.effect.patternglass.PatternResult
import com.oplus.uiphy.effect.patternglass.render.technology.BlurUiPhyTechnology
import com.oplus.uiphy.effect.patternglass.render.technology.PatternUiPhyTechnology
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer
import com.oplus.uiphy.glengine.patternglass.gl.RenderTarget
import com.oplus.uiphy.glengine.patternglass.technology.ExtractBitmapTechnology
import com.oplus.uiphy.glengine.patternglass.technology.RenderTargetUiPhyTechnology
import com.oplus.uiphy.glengine.patternglass.tools.DelegateTechnologyBuilder
import com.oplus.uiphy.glengine.patternglass.tools.ScreenQuadGeometry
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.StageTimer
import java.util.concurrent.ThreadFactory

/**
 * UiPhy 渲染器
 */
internal class PatternGlassUiPhyRenderer(
    threadFactory: ThreadFactory? = null,
    onCreated: () -> Unit = {},
    onDestroying: () -> Unit = {}
) : PatternGlassRenderer(Bitmap.Config.ARGB_8888, threadFactory, onCreated, onDestroying) {

    /**
     * 渲染模型
     */
    override val uiRenderModel: RenderModel by lazy {
        // Built on first access rather than at construction, so the geometry is only created when
        // the base renderer first asks for it.
        ScreenQuadGeometry.createVertexData()
    }

    /**
     * 渲染工艺
     */
    override val uiPhyTechnology: UiPhyTechnology by lazy {
        // Also lazy, so the stage chain and its timing hooks are assembled only when the base
        // class first reads the technology.
        assembleTechnologies()
    }

    /**
     * Stage 计时器
     */
    private val timeLogger = StageTimer()

    init {
        GlassLogger.verbose(TAG) { "<init>" }
        // Property initializers run in declaration order before this block, so timeLogger is
        // already set when start() runs.
        start()
    }

    /**
     * 渲染工艺组装
     */
    private fun assembleTechnologies(): UiPhyTechnology {
        return DelegateTechnologyBuilder.create {
            setupLogger(it)

            // The casts throw ClassCastException if a stage returns another type. The RenderTarget
            // becomes BlurParams, and the BlurResult's source and destination targets become
            // PatternParams. addStage passes the pattern output on without a converter, and the
            // extracted Bitmap is wrapped with the params' patternType and customArgs.
            it.withInitializer { p -> (p as PatternGlassParams).sourceImage }
                .addEvaluatedStage(RenderTargetUiPhyTechnology()) { p, r -> convertToBlurParams(p as PatternGlassParams, r as RenderTarget) }
                .addEvaluatedStage(BlurUiPhyTechnology()) { p, r -> convertToPatternParams(p as PatternGlassParams, r as BlurUiPhyTechnology.BlurResult) }
                .addStage(PatternUiPhyTechnology())
                .addEvaluatedStage(ExtractBitmapTechnology()) { p, r -> convertToOutputResult(p as PatternGlassParams, r as Bitmap) }
        }
    }

    /**
     * 转换为 Blur 工艺的参数
     */
    private fun convertToBlurParams(
        renderParams: PatternGlassParams, dstTarget: RenderTarget
    ): BlurUiPhyTechnology.BlurParams = BlurUiPhyTechnology.BlurParams(renderParams, dstTarget)

    /**
     * 转换为渲染成果
     */
    private fun convertToOutputResult(
        renderParams: PatternGlassParams, resultBitmap: Bitmap
    ): PatternResult = PatternResult(
        renderParams.patternType, renderParams.customArgs, resultBitmap
    )

    /**
     * 转换为 Pattern 工艺的参数
     */
    private fun convertToPatternParams(
        renderParams: PatternGlassParams, blurResult: BlurUiPhyTechnology.BlurResult
    ): PatternUiPhyTechnology.PatternParams = PatternUiPhyTechnology.PatternParams(
        renderParams, blurResult.srcRenderTarget, blurResult.dstRenderTarget
    )

    /**
     * 设置 logger
     */
    private fun setupLogger(builder: DelegateTechnologyBuilder) {
        // Each phase opens a new timer stage, records one lap per technology by name, and logs the
        // timer's description when the phase ends.
        builder.onInitializing = { timeLogger.startStage("[init]") }
        builder.onTechnologyInitialized = { timeLogger.recordLap(it.name) }
        builder.onInitialized = { GlassLogger.verbose(TAG) { timeLogger.describe() } }

        builder.onProcessing = { timeLogger.startStage("[process]") }
        builder.onTechnologyProcessed = { timeLogger.recordLap(it.name) }
        builder.onProcessed = { GlassLogger.verbose(TAG) { timeLogger.describe() } }

        builder.onClosing = { timeLogger.startStage("[close]") }
        builder.onTechnologyClosed = { timeLogger.recordLap(it.name) }
        builder.onClosed = { GlassLogger.verbose(TAG) { timeLogger.describe() } }
    }

    private companion object {
        private const val TAG = "PatternGlassUiPhyRenderer"
    }
}
