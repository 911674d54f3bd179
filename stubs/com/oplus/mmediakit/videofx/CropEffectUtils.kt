// Stand-in for the media kit's CropEffectUtils: builds the crop video effect of a rect inside a frame.
package com.oplus.mmediakit.videofx

import android.content.Context
import android.graphics.Rect
import android.util.Size
import com.oplus.mmediakit.media3.common.VideoFrameProcessingException
import com.oplus.mmediakit.media3.effect.c
import com.oplus.mmediakit.media3.effect.h1

object CropEffectUtils {
    /** Crop effect keeping [rect] of a [frame]-sized picture. */
    @JvmStatic
    fun createCropEffectFromRect(frame: Size, rect: Rect): h1 = CropEffect(frame, Rect(rect))

    private class CropEffect(val frame: Size, val rect: Rect) : h1 {
        override fun toGlShaderProgram(context: Context, useHdr: Boolean): c =
            throw VideoFrameProcessingException("GL video effects are not available in this build")
    }
}
