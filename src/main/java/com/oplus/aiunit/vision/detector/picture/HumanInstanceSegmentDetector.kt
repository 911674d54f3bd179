/*
 * Runs the "human_instance_segment" detector on the inherited slots. Before the base
 * preprocessing, it adds one output unit sized from the first input unit.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class HumanInstanceSegmentDetector(context: Context): FrameDetector<InputSlot, OutputSlot>(context, "human_instance_segment") {
    companion object {}

    /**
     * Order matters here: the output unit must be in oSlot before super.preProcess. A null first
     * unit or a false o() skips only the addition, never the base call.
     */
    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(0)?.let {
            if (!it.o()) {
                return@let
            }
            val outputUnit = applyFrameUnit(it.k())
            outputUnit.D(1)
            oSlot.addFrameUnit(outputUnit)
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }

}
