/*
 * Sets up the "picture_super_resolution" detector by adding a result unit named "sr_result" at
 * index 1 for a valid input unit at index 0, before the base preprocessing runs.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class PictureSuperResolutionDetector(context: Context) :
    FrameDetector<InputSlot, OutputSlot>(context, "picture_super_resolution") {

    companion object {
        private const val INDEX_ORIGINAL = 0
        private const val INDEX_RESULT = 1
    }

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(INDEX_ORIGINAL)?.let {
            if (it.isValid()) {
                oSlot.addFrameUnit(
                    // the result unit is four times the size of the input unit
                    applyFrameUnit(it.byteSize() * 4).apply {
                        setIndex(INDEX_RESULT)
                        setName("sr_result")
                    },
                )
            }
        }
        // This runs after the result unit is added, and also when no unit was added.
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
