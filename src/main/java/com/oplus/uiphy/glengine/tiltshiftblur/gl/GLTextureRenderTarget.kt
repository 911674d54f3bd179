package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap

/**
 * implementation of RenderTarget using a texture as the framebuffer
 */
internal class GLTextureRenderTarget(
    override val name: String,
    override val parameters: RenderTarget.Parameters,
    private val renderTargetWorker: GlFramebufferUtils
) : RenderTarget, RenderTargetRequest {

    private var width: Int = RenderTarget.INVALID
    private var height: Int = RenderTarget.INVALID

    /**
     * check if the render target is valid
     * @return throws an exception on check and validation failure
     */
    private fun checkValid() {
        // Binding or reading back before setSize has run would pass INVALID to GL, so fail fast
        // instead.
        if (!isReady) {
            throw IllegalStateException("Invalid GLTextureRenderTarget")
        }
    }

    override fun unbind() {
        // Called with no handle, which binds the default framebuffer.
        renderTargetWorker.bindFramebuffer()
    }

    override fun bind() {
        checkValid()
        renderTargetWorker.bindFramebuffer(handle)
    }

    override fun readBitmap(): Bitmap {
        checkValid()
        // Reads back using the size and config from parameters, not the values passed to setSize.
        return renderTargetWorker.captureBitmap(handle, parameters.width, parameters.height, parameters.pixelConfig)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * The handle is whatever value setSize stored as width; height is stored but not read here.
     */
    override val handle: Int
        get() = width

    override val isReady: Boolean
        get() = handle != RenderTarget.INVALID

}
