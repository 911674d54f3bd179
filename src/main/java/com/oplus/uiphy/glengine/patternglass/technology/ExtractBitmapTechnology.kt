/*
 * Reads a RenderTarget's pixels back into a Bitmap; process casts its argument to RenderTarget, so
 * any other input throws ClassCastException.
 */
package com.oplus.uiphy.glengine.patternglass.technology

import android.graphics.Bitmap
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer
import com.oplus.uiphy.glengine.patternglass.gl.RenderTarget

class ExtractBitmapTechnology : PatternGlassRenderer.UiPhyTechnology {
    override val name: String
        get() = "ExtractBitmap"

    fun extractBitmap(input: RenderTarget): Bitmap = input.readPixels()

    override fun process(intput: Any?): Any =
        extractBitmap(intput as RenderTarget)
}
