/*
 * Binds the "image_predict" detector to a bitmap input slot and a PredictOutputSlot, and passes
 * this detector to each slot it builds; preprocessing is left to the base class.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.PredictOutputSlot

class PredictDetector(val context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_predict") {

    companion object {}

    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): PredictOutputSlot {
        return PredictOutputSlot(this)
    }
}
