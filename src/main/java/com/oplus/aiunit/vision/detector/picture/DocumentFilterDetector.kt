/*
 * Configures the "image_document_filter" detector, which keeps the base class's default input slot
 * and pairs it with a document filter output slot. Before the base preprocessing runs, preProcess
 * may add one output unit named "filter_result", sized from the first input unit.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.slot.picture.DocumentFilterOutputSlot

class DocumentFilterDetector(context: Context) : FrameDetector<InputSlot, OutputSlot>(context, "image_document_filter") {

    companion object {}

    /**
     * Delegates to the base class, so the input slot type stays whatever FrameDetector provides.
     */
    override fun createInputSlot() = super.createInputSlot()

    override fun createOutputSlot() = DocumentFilterOutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(2048, 2048, 4096, 4096)

    /**
     * The unit is added before super.preProcess, so the base step finds it already in the output
     * slot. If there is no first input unit or its o() is false, return@let leaves only the let
     * block and the base step still runs.
     */
    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(0)?.let {
            if (!it.o()) {
                return@let
            }
            val outputUnit = applyFrameUnit(it.k())
            outputUnit.D(1)
            outputUnit.L("filter_result")
            oSlot.addFrameUnit(outputUnit)
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }
}
