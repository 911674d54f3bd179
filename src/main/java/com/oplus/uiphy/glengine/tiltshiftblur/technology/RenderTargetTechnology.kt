/*
 * Pipeline stage that turns an incoming Bitmap into an empty, cleared RenderTarget of the same
 * size and pixel config. It uses only the bitmap's dimensions and config; no pixels are copied. A
 * target stored under a fixed name in the GL resource cache is reused while it matches the bitmap,
 * and replaced otherwise. The viewport is reset only when the bitmap size changes.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.technology

import android.graphics.Bitmap
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.Pipeline
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.RendererContext
import com.oplus.uiphy.glengine.tiltshiftblur.gl.RenderTarget
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger

/**
 * 流程:
 * 1. 根据[Bitmap]尺寸创建[RenderTarget]
 */
class RenderTargetTechnology : Pipeline {
    override val name: String = "RenderTargetUiPhyTechnology"

    private lateinit var rendererContext: RendererContext

    private data class Size(var width: Int, var height: Int) {
        override fun toString(): String = "Size(w=$width, h=$height)"
    }

    /**
     * Last viewport size applied. It starts at 0×0, so the first non-empty bitmap always sets the
     * viewport.
     */
    private val size = Size(0, 0)

    override fun process(o: Any?): Any = render(o as Bitmap)

    override fun bindContext(rendererContext: RendererContext) {
        this.rendererContext = rendererContext
        rendererContext.clear()
    }

    override fun close() {
        // The cached target is deleted by name, so the next render after a new bindContext creates
        // a fresh one.
        super.close()
        rendererContext.glState.deleteRenderTarget(RENDER_TARGET_NAME)
    }

    fun render(input: Bitmap): RenderTarget {
        val renderTarget = obtainRenderTarget(input)
        renderTarget.bind()
        // Example: a 1080×2400 bitmap after a 720×1280 one resets the viewport, while a repeat of
        // 1080×2400 skips this block.
        if (input.width != size.width || input.height != size.height) {
            rendererContext.setViewport(input.width, input.height)
            size.width = input.width
            size.height = input.height
            GlassLogger.debug(name) { "[process] resize to $size" }
        }

        // 清空作为背景
        rendererContext.clear()
        // The target is returned unbound.
        renderTarget.unbind()

        return renderTarget
    }

    private fun obtainRenderTarget(bitmap: Bitmap): RenderTarget {
        val width = bitmap.width
        val height = bitmap.height
        val config = bitmap.config

        val glState = rendererContext.glState
        // Each takeIf drops the cached entry on a mismatch. A missing entry, a non-RenderTarget
        // entry, or an entry with the same size but a different config all fall through to run and
        // a new target.
        return (
            (glState.renderTargetLookup[RENDER_TARGET_NAME] as? RenderTarget)?.takeIf {
                it.parameters.width == width
            }?.takeIf {
                it.parameters.height == height
            }?.takeIf {
                it.parameters.pixelConfig == config
            }
            ) ?: run {
            // The old entry under this name is removed before a new one is created in its place.
            glState.deleteRenderTarget(RENDER_TARGET_NAME)
            glState.createRenderTarget(RENDER_TARGET_NAME, RenderTarget.Parameters(width, height, config))
        }
    }

    private companion object {
        private const val RENDER_TARGET_NAME = "RenderTargetUiPhyTechnology.RenderTarget"
    }
}
