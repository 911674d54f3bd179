package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

/**
 * Blurs bitmaps with RenderScript.
 */
object BitmapBlurUtil {
    @JvmStatic
    fun blurBitmap(
        context: Context,
        source: Bitmap, blurRadius: Float = 25f,
        bitmapScale: Float = 0.125f
    ): Bitmap {
        val src = ensureArgb8888(source)
        // With the default scale 0.125, a 1080x2400 source becomes 135x300 before blurring, which
        // makes the blur cheaper and wider in effect.
        val width = (src.width * bitmapScale).roundToInt()
        val height = (src.height * bitmapScale).roundToInt()
        // Each side is at least 1, since createScaledBitmap rejects zero sizes for very small
        // sources.
        val inputBitmap = Bitmap.createScaledBitmap(
            src, if (width > 0) width else 1, if (height > 0) height else 1, true
        )

        // The blur result is written back into the scaled bitmap, so the returned bitmap is the
        // small one, not source size.
        val renderScript = RenderScript.create(context)
        val tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap)
        val tmpOut = Allocation.createTyped(renderScript, tmpIn.type)
        val theIntrinsic = ScriptIntrinsicBlur.create(
            renderScript, Element.U8_4(renderScript)
        )
        theIntrinsic.setInput(tmpIn)
        // ScriptIntrinsicBlur only accepts radii greater than 0 and at most 25.
        theIntrinsic.setRadius(blurRadius)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(inputBitmap)
        renderScript.destroy()
        return inputBitmap
    }

    /**
     * Bitmaps in any config but ARGB_8888 (e.g. RGB_565 or HARDWARE) are converted to ARGB_8888.
     */
    @JvmStatic
    private fun ensureArgb8888(bitmap: Bitmap): Bitmap {
        // An ARGB_8888 bitmap is returned unchanged. A HARDWARE bitmap cannot be drawn into a
        // software canvas, so it is copied; any other config is copied through a canvas.
        return if (bitmap.config == Bitmap.Config.ARGB_8888)
            bitmap
        else if (bitmap.config == Bitmap.Config.HARDWARE)
            bitmap.copy(Bitmap.Config.ARGB_8888, true)
        else {
            val convertBmp = Bitmap.createBitmap(
                if (bitmap.width > 0) bitmap.width else 1,
                if (bitmap.height > 0) bitmap.height else 1, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(convertBmp)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            convertBmp
        }
    }

    const val APPLING_BLUR_SCALE = 0.3f
}
