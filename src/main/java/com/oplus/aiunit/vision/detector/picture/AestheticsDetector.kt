/*
 * Sets up the "image_aesthetics" frame detector, where a bitmap input slot feeds the base pipeline
 * and a score output slot receives its result.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.ScoreOutputSlot

class AestheticsDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_aesthetics") {

    companion object {}

    override fun createInputSlot() = BitmapInputSlot(this)

    override fun createOutputSlot() = ScoreOutputSlot(this)

    /**
     * Returns a new two-entry array on every call.
     */
    override fun getConfigMemoryPool() = intArrayOf(1024, 1024)

}
