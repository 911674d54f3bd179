/*
 * Prepares the "sky_segment_256" detector: a valid input unit at index 0 gets an output unit at
 * index 1 with the same byte size before the base preprocessing runs.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class SkySegment256Detector(
    context: Context
) : FrameDetector<InputSlot, OutputSlot>(context, "sky_segment_256") {

    companion object {
        private const val INDEX_ORIGINAL = 0
        private const val INDEX_RESULT = 1
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // A null or invalid input skips adding the result unit but not the base call.
        iSlot.getFrameUnit(INDEX_ORIGINAL)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(applyFrameUnit(it.byteSize()).apply { setIndex(INDEX_RESULT) })
            }
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
