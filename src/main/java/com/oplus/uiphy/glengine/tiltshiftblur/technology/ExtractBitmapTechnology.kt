/*
 * Pipeline stage that reads a RenderTarget back into a Bitmap. It casts the untyped input to
 * RenderTarget and returns the result of readBitmap, which may be null.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.technology

import android.graphics.Bitmap
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.Pipeline
import com.oplus.uiphy.glengine.tiltshiftblur.gl.RenderTarget

class ExtractBitmapTechnology : Pipeline {
    override val name: String = "ExtractBitmap"

    override fun process(o: Any?): Any? = extractBitmap(o as RenderTarget)

    fun extractBitmap(input: RenderTarget): Bitmap? {
        return input.readBitmap()
    }

    private companion object {
    }
}
