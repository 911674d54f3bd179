/*
 * Describes one detected code region: its rectangle, an integer format, optional image data and
 * two scores, where @JvmOverloads lets Java callers omit score (0.8) and blurScore (30).
 */
package com.oplus.aiunit.vision.result.scan

import android.graphics.Bitmap
import android.graphics.Rect

data class DetectData @JvmOverloads constructor(
    var byteEntity: ByteArrayEntity?, var originBitmap: Bitmap?, var rect: Rect, var codeFormat: Int,
    var score: Float = 0.8f, var blurScore: Float = 30f
    ) {
    override fun toString(): String {
        // When originBitmap is null the size prints as [null, null].
        return "DetectData(byte: $byteEntity, bitmap[${originBitmap?.width}, ${originBitmap?.height}], " +
                "codeFormat: $codeFormat, rect:$rect, " +
                "score:$score, blurScore:$blurScore)"
    }
}
