/*
 * Declares the "image_label" detector, which feeds a bitmap input slot into a label output slot
 * and reports a two-entry memory pool.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.LabelOutputSlot

class LabelDetector(val context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_label") {

    companion object {}

    override fun createInputSlot() = BitmapInputSlot(this)

    override fun createOutputSlot() = LabelOutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(512, 512)
}
