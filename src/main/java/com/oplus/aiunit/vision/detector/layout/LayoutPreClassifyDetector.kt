/*
 * Frame detector fixed to the name "image_layout_pre_classify". Its slot setup matches
 * LayoutAnalysisDetector: a bitmap input slot and a plain output slot.
 */
package com.oplus.aiunit.vision.detector.layout

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.OutputSlot

/**
 * @ClassName LayoutPreClassifyDetector
 * @Description image layout pre classify
 */
public class LayoutPreClassifyDetector(context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, OutputSlot>(context, "image_layout_pre_classify") {
    companion object;

    /**
     * Each call creates a fresh slot tied to this detector, not a shared one.
     */
    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    override fun createOutputSlot(): OutputSlot {
        return OutputSlot(this)
    }
}
