/*
 * Runs the "sky_replace" detector with its own SkyReplaceInputSlot, and before the base
 * preprocessing adds an output unit at index 1, sized from a valid input unit at index 0.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.slot.picture.SkyReplaceInputSlot

class SkyReplaceDetector(context: Context) :
    FrameDetector<InputSlot, OutputSlot>(context, "sky_replace") {

    companion object {}

    override fun createInputSlot(): SkyReplaceInputSlot {
        return SkyReplaceInputSlot(this)
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // Index 0 holds the input and index 1 the result; a missing or invalid input leaves the
        // output slot unchanged.
        iSlot.getFrameUnit(0)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(applyFrameUnit(it.byteSize()).apply { setIndex(1) })
            }
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
