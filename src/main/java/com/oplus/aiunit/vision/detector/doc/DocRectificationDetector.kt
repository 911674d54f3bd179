/*
 * Binds the doc_rectification frame detector to bitmap input slots and plain output slots, with a
 * fixed memory pool configuration.
 */
package com.oplus.aiunit.vision.detector.doc

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.OutputSlot

/**
 * @describe：文档矫正
 */
class DocRectificationDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, OutputSlot>(context, "doc_rectification") {
    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): OutputSlot {
        return OutputSlot(this)
    }

    /**
     * Builds a new two-entry array on every call, both entries 1024, smaller than the chart
     * classifier's.
     */
    override fun getConfigMemoryPool(): IntArray {
        return intArrayOf(1024,1024)
    }

    companion object
}
