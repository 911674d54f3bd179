/*
 * Prepares the "sky_segment" detector by giving a valid input unit at index 0 an output unit of
 * the same byte size at index 1, then running the base preprocessing.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class SkySegmentDetector(
    context: Context
) : FrameDetector<InputSlot, OutputSlot>(context, "sky_segment") {

    companion object {
        private const val INDEX_ORIGINAL = 0
        private const val INDEX_RESULT = 1
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(INDEX_ORIGINAL)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(applyFrameUnit(it.byteSize()).apply { setIndex(INDEX_RESULT) })
            }
        }
        // This is called even when no result unit was added.
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
