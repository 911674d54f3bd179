/*
 * Frame detector fixed to the name "ocr_layout" that takes bitmap input slots and returns
 * OcrLayoutOutputSlot results. Each slot is created new and bound to this detector.
 */
package com.oplus.aiunit.vision.detector.ocr

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.ocr.OcrLayoutOutputSlot

/**
 * @ClassName OcrLayoutDetector
 * @Description ocr layout 算法
 */
public class OcrLayoutDetector(context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "ocr_layout") {
    companion object;

    override fun createInputSlot(): BitmapInputSlot {
        return BitmapInputSlot(this)
    }

    /**
     * The return type is narrowed to OcrLayoutOutputSlot, so callers get the specific slot type.
     */
    override fun createOutputSlot(): OcrLayoutOutputSlot {
        return OcrLayoutOutputSlot(this)
    }
}
