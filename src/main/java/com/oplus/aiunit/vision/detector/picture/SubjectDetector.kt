/*
 * Binds the "image_classify" detector to a bitmap input slot and a SubjectOutputSlot, and passes
 * this detector to each slot; preprocessing is left to the base class.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.SubjectOutputSlot

class SubjectDetector(val context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_classify") {

    companion object {}

    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): SubjectOutputSlot {
        return SubjectOutputSlot(this)
    }
}
