/*
 * Prepares the "picture_style_transfer" detector: before the base preprocessing runs, a valid
 * input unit at index 0 is paired with an output unit at index 1, sized from the input's byte
 * size.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class PictureStyleTransferDetector(context: Context) :
    FrameDetector<InputSlot, OutputSlot>(context, "picture_style_transfer") {

    companion object {
        private const val INDEX_ORIGINAL = 0
        private const val INDEX_RESULT = 1
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // If the input unit is missing or invalid, no result unit is added, but super.preProcess
        // still runs.
        iSlot.getFrameUnit(INDEX_ORIGINAL)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(applyFrameUnit(it.byteSize()).apply { setIndex(INDEX_RESULT) })
            }
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
