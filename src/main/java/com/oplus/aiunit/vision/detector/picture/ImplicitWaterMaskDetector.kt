/*
 * Drives the "implicit_water_mask" detector. A dedicated input slot supplies the image and its
 * color space, and preProcess reserves a "result" output unit sized from the first input unit.
 * Then process runs the base pipeline and gives any output bitmap the input's color space.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.slot.picture.ImplicitWaterMaskInputSlot

class ImplicitWaterMaskDetector(context: Context): FrameDetector<ImplicitWaterMaskInputSlot, OutputSlot>(context, "implicit_water_mask") {

    companion object {}

    override fun createInputSlot(): ImplicitWaterMaskInputSlot {
        return ImplicitWaterMaskInputSlot(this)
    }

    override fun createOutputSlot(): OutputSlot {
        return OutputSlot(this)
    }

    /**
     * Six entries, the longest pool list here, shared in size with the mask contour detector.
     */
    override fun getConfigMemoryPool(): IntArray {
        return intArrayOf(1024, 1024, 3072, 3072, 8192, 8192)
    }

    /**
     * The unit is named "result" and added before super.preProcess. If the first input unit is
     * null or fails o(), nothing is added and the base step still runs.
     */
    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        iSlot.getFrameUnit(0)?.let {
            if (!it.o()) {
                return@let
            }
            val outputUnit = applyFrameUnit(it.k())
            outputUnit.D(1)
            outputUnit.L("result")
            oSlot.addFrameUnit(outputUnit)
        }
        super.preProcess(iSlot, oSlot, framePackage)
    }

    /**
     * The base error code is returned unchanged. The color space is copied onto the output bitmap
     * whatever that code is, as long as a bitmap exists.
     */
    override fun process(inputSlot: ImplicitWaterMaskInputSlot, outputSlot: OutputSlot): ErrorCode {
        return super.process(inputSlot, outputSlot).also {
            // The output bitmap takes over the color space of the input image
            if (outputSlot.getOutputBitmap() != null) {
                outputSlot.getOutputBitmap()?.colorSpace = inputSlot.getInputColorSpace()
            }
        }
    }
}
