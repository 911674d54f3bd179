/*
 * Declares a framebuffer-type GL resource with a fixed size and pixel config, binding, bitmap
 * upload and pixel readback. INVALID (-1) marks a missing id.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap

interface RenderTarget : GlResource {
    override val type: String
        get() = "fbo"

    val parameters: Parameters
    val attachment: Int

    fun bind()
    fun unbind()
    fun upload(bitmap: Bitmap)

    fun readPixels(): Bitmap

    data class Parameters(val width: Int, val height: Int, val pixelConfig: Bitmap.Config)

    companion object {
        const val INVALID = -1
    }
}
