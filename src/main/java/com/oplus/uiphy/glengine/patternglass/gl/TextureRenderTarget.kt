/*
 * A render target that stores its GL handle and attachment id and passes all GL work to
 * FramebufferTools. Both ids start at INVALID and are set only through setSize. unbind, readPixels
 * and upload throw IllegalStateException until a handle is set.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap

class TextureRenderTarget(
    override val name: String,
    override val parameters: RenderTarget.Parameters,
    private val worker: FramebufferTools
) : RenderTarget, Sizable {
    override var handle = RenderTarget.INVALID
        private set

    override var attachment = RenderTarget.INVALID
        private set

    override val isValid: Boolean
        get() = handle != RenderTarget.INVALID

    private fun checkValid() {
        check(isValid) { "Invalid GLTextureRenderTarget" }
    }

    /**
     * bind calls bindFramebuffer with no arguments and does not check validity.
     */
    override fun bind() {
        worker.bindFramebuffer()
    }

    override fun unbind() {
        checkValid()
        worker.bindFramebuffer(handle)
    }

    override fun setSize(handle: Int, attachment: Int) {
        this.handle = handle
        this.attachment = attachment
    }

    /**
     * Reads the full width by height area in the stored pixel config.
     */
    override fun readPixels(): Bitmap {
        checkValid()
        return worker.captureBitmap(
            handle,
            parameters.width,
            parameters.height,
            parameters.pixelConfig
        )
    }

    override fun upload(bitmap: Bitmap) {
        checkValid()
        worker.uploadBitmap(attachment, bitmap)
    }
}
