/*
 * Holds a Bitmap to be uploaded as a GL texture and tracks whether an upload is needed. Setting a
 * new instance or a bitmap whose pixels changed marks it dirty, and recording a texture handle
 * clears that flag and makes it ready.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap

internal class BitmapTexture(
    override val name: String,
    image: Bitmap,
    override val parameters: GLTexture.Parameters
) : GLTexture, TextureUploadRequest {

    private var bitmap: Bitmap = image
    private var size: android.util.Size = android.util.Size(image.width, image.height)
    private var lastSize: android.util.Size = android.util.Size(size.width, size.height)
    private var dirty: Boolean = true
    private var textureHandle: Int = 0
    private var generationId: Int = image.generationId

    override var image: Bitmap
        get() = bitmap
        set(value) {
            // Once set, dirty stays true until setTextureHandle runs. Reassigning the same
            // instance still marks it dirty when its pixels were edited, because
            // Bitmap.generationId changes on each pixel change.
            dirty = dirty || image !== value || generationId != value.generationId
            bitmap = value
            size = android.util.Size(bitmap.width, bitmap.height)
            lastSize = android.util.Size(bitmap.width, bitmap.height)
            generationId = value.generationId
        }

    override fun setTextureHandle(handle: Int) {
        this.textureHandle = handle
        // Receiving a handle counts as a finished upload, so the pending change is cleared.
        dirty = false
    }

    override val isDirty: Boolean
        get() = dirty

    override val isReady: Boolean
        get() = textureHandle != 0

    override val handle: Int
        get() = textureHandle
}
