/*
 * Configures the "image_matting" detector with matting-specific input and output slots and a
 * four-entry memory pool. Before the base preprocessing, it adds a "matting_list" output unit
 * sized larger than the first input unit.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.slot.picture.MattingInputSlot
import com.oplus.aiunit.vision.slot.picture.MattingOutputSlot

class MattingDetector(context: Context) : FrameDetector<InputSlot, OutputSlot>(context, "image_matting") {
    companion object {}

    override fun createInputSlot() = MattingInputSlot(this)

    override fun createOutputSlot() = MattingOutputSlot(this)

    override fun getConfigMemoryPool(): IntArray = intArrayOf(4096, 4096, 4096, 4096)

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(0)?.let {
            if (!it.o()) {
                return@let
            }
            // The size is four thirds of k(), multiplied before the integer division. A k() of 300
            // gives 400, and 301 gives 1204 / 3 = 401.
            val outputUnit = applyFrameUnit(it.k() * 4 / 3)
            outputUnit.D(1)
            outputUnit.L("matting_list")
            oSlot.addFrameUnit(outputUnit)
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
