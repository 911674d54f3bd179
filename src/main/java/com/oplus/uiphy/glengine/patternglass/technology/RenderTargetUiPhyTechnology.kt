/*
 * Prepares an offscreen render target that matches an input bitmap's size and config, and binds it
 * so later passes draw into it. The target lives in the shared resource manager under a fixed
 * name. It is reused while the width, height and config still match, and removed on close. The
 * viewport changes only when the bitmap's size differs from the last one.
 */
package com.oplus.uiphy.glengine.patternglass.technology

import android.graphics.Bitmap
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer
import com.oplus.uiphy.glengine.patternglass.gl.RenderTarget
import com.oplus.uiphy.utils.patternglass.GlassLogger

class RenderTargetUiPhyTechnology : PatternGlassRenderer.UiPhyTechnology {

    private data class Size(var w: Int, var h: Int)

    private lateinit var rendererContext: PatternGlassRenderer.RendererContext
    /**
     * Last viewport size; it starts at 0×0, so the first bitmap always sets the viewport.
     */
    private val size = Size(0, 0)

    override val name: String
        get() = "RenderTargetUiPhyTechnology"

    override fun init(rendererContext: PatternGlassRenderer.RendererContext) {
        this.rendererContext = rendererContext
        rendererContext.clear()
    }

    /**
     * The cached target is removed after the base close runs.
     */
    override fun close() {
        super.close()
        rendererContext.glResManager.removeRenderTarget(RENDER_TARGET_NAME)
    }

    fun render(input: Bitmap): RenderTarget {
        // The target stays unbound while the viewport is set and the context is cleared, and is
        // bound last so it is current when returned.
        val renderTarget = obtainRenderTarget(input).also { it.unbind() }

        if (input.width != size.w || input.height != size.h) {
            rendererContext.setViewport(input.width, input.height)
            size.w = input.width
            size.h = input.height
            GlassLogger.debug(TAG) { "[process] resize to $size" }
        }

        rendererContext.clear()
        renderTarget.bind()

        return renderTarget
    }

    // Reuses the cached render target while its size and config still match the bitmap.
    private fun obtainRenderTarget(bitmap: Bitmap): RenderTarget {
        val w = bitmap.width
        val h = bitmap.height
        val config = bitmap.config

        val resMgr = rendererContext.glResManager
        val rt = resMgr.renderTargetLookup[RENDER_TARGET_NAME] as? RenderTarget
        // For example, if a 1080×2400 ARGB_8888 target is cached and a 1080×1200 bitmap arrives,
        // the old target is removed and a new one is created.
        return if (rt == null || rt.parameters.width != w || rt.parameters.height != h || rt.parameters.pixelConfig != config) {
            resMgr.removeRenderTarget(RENDER_TARGET_NAME)
            resMgr.createRenderTarget(
                RENDER_TARGET_NAME, RenderTarget.Parameters(
                    width = w,
                    height = h,
                    pixelConfig = config
                )
            )
        } else {
            rt
        }
    }

    override fun process(input: Any?): Any {
        return render(input as Bitmap)
    }

    private companion object {
        private const val TAG = "RenderTargetUiPhyTechnology"
        private const val RENDER_TARGET_NAME = "$TAG.RenderTarget"
    }
}
