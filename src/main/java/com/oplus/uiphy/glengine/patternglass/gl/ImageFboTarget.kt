/*
 * Wraps a Bitmap as an image target that holds a GL handle and a dirty flag marking when the
 * bitmap must be sent to GL again. The flag starts true and only setHandle clears it. updateImage
 * sets it when given a different bitmap object or a changed generationId. isValid is true once the
 * handle is nonzero.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.util.Size

class ImageFboTarget(
    override val name: String,
    image: Bitmap,
    override val parameters: ImageTarget.ImageTargetParams,
) : ImageTarget, Attachable {

    private var glHandle: Int = 0

    override val handle: Int
        get() = glHandle

    override val isValid: Boolean
        get() = glHandle != 0

    override var image: Bitmap = image
        private set

    private var imageSize: Size
    private var lastSize: Size
    private var dirty: Boolean
    private var generationId: Int

    init {
        imageSize = Size(image.width, image.height)
        lastSize = Size(imageSize.getWidth(), imageSize.getHeight())
        dirty = true
        generationId = image.generationId
    }

    override fun setHandle(handle: Int) {
        glHandle = handle
        dirty = false
    }

    override fun isDirty(): Boolean = dirty

    override fun updateImage(bitmap: Bitmap) {
        // The flag is sticky. Passing the same bitmap with an unchanged generationId leaves its
        // current value as it is.
        dirty = dirty || image !== bitmap || generationId != bitmap.generationId
        image = bitmap
        imageSize = Size(bitmap.width, bitmap.height)
        lastSize = Size(bitmap.width, bitmap.height)
        generationId = bitmap.generationId
    }
}
