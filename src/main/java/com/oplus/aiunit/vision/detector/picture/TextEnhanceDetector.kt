/*
 * Prepares the "image_text_enhance" detector: a valid input unit at index 0 gets a result unit
 * named "sr_result" at index 1 before the base preprocessing runs.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class TextEnhanceDetector(context: Context) :
    FrameDetector<InputSlot, OutputSlot>(context, "image_text_enhance") {

    companion object {}

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(0)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(
                    // the result unit is four times the size of the input unit
                    applyFrameUnit(it.byteSize() * 4).apply {
                        setIndex(1)
                        setName("sr_result")
                    },
                )
            }
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
