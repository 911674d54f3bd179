/*
 * Declares the "image_mask_contour" detector, which uses the plain InputSlot and OutputSlot with a
 * six-entry memory pool and has no custom preprocessing.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

class MaskContourDetector(context: Context) : FrameDetector<InputSlot, OutputSlot>(context, "image_mask_contour") {

    companion object {}

    override fun createInputSlot() = InputSlot(this)

    override fun createOutputSlot() = OutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(1024, 1024, 3072, 3072, 8192, 8192)
}
