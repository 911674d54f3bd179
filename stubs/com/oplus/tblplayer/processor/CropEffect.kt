// Stand-in for the player SDK's CropEffect: crops each frame of a video of the given size to a rectangle.
package com.oplus.tblplayer.processor

import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.oplus.tbl.exoplayer2.Effect

class CropEffect private constructor(val videoSize: Size, val rotation: Int, val cropRect: Rect) : Effect {

    /** The crop in normalised frame coordinates (0..1). */
    val normalizedCrop: RectF
        get() = RectF(
            cropRect.left.toFloat() / videoSize.width,
            cropRect.top.toFloat() / videoSize.height,
            cropRect.right.toFloat() / videoSize.width,
            cropRect.bottom.toFloat() / videoSize.height
        )

    companion object {
        @JvmStatic
        fun createCropEffectFromRect(videoSize: Size, rotation: Int, cropRect: Rect): CropEffect =
            CropEffect(videoSize, rotation, Rect(cropRect))
    }
}
