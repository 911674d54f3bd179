/*
 * Binds the "image_similar" detector to a bitmap input slot and a ScoreOutputSlot, and builds each
 * slot with this detector.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.ScoreOutputSlot

class SimilarDetector(context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_similar") {

    companion object {}

    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): ScoreOutputSlot {
        return ScoreOutputSlot(this)
    }

    /**
     * Two pool entries, each 1024, are reported as this detector's memory pool configuration.
     */
    override fun getConfigMemoryPool(): IntArray {
        return intArrayOf(1024, 1024)
    }
}
