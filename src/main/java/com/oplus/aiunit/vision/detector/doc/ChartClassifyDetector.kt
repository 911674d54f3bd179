/*
 * Binds the chart_classify frame detector to bitmap input slots and plain output slots, with a
 * fixed memory pool configuration.
 */
package com.oplus.aiunit.vision.detector.doc

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.OutputSlot

/**
 * @describe：图表分类
 */
class ChartClassifyDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, OutputSlot>(context, "chart_classify") {
    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): OutputSlot {
        return OutputSlot(this)
    }

    /**
     * Builds a new two-entry array on every call: 3072 and 8192.
     */
    override fun getConfigMemoryPool(): IntArray {
        return intArrayOf(3*1024,8*1024)
    }

    companion object
}
