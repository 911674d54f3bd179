package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap

/**
 * Interface of RenderTarget, a framebuffer
 */
interface RenderTarget : GlResource {

    /**
     * Parameters for constructing a RenderTarget
     * @property width the width of the RenderTarget
     * @property height the height of the RenderTarget
     * @property pixelConfig the color config of the RenderTarget
     */
    data class Parameters(
        val width: Int,
        val height: Int,
        val pixelConfig: Bitmap.Config
    )

    /**
     * Type tag reported for every render target.
     */
    override val type: String
        get() = "fbo"

    /**
     * Unbind the render target from the OpenGL context
     */
    fun unbind()

    /**
     * Bind the render target to the OpenGL context
     */
    fun bind()

    /**
     * Read back the contents of the framebuffer
     */
    fun readBitmap(): Bitmap
    val parameters: Parameters

    companion object {
        /**
         * Sentinel for a render target that has no framebuffer yet; implementations compare
         * against it in isReady.
         */
        const val INVALID = -1
    }
}
