package com.oplus.aiunit.vision.slot.ocr;

import com.oplus.aiunit.vision.AiContext;
import com.oplus.aiunit.vision.result.ocr.OCRResult;
import com.oplus.aiunit.vision.OutputSlot;

/**
 * Output slot for OCR; it wraps the detector's JSON result in an OCRResult.
 */
public class OCROutputSlot extends OutputSlot {
    /**
     * constructor function
     *
     * @param aiContext detector
     */
    public OCROutputSlot(AiContext aiContext) {
        super(aiContext);
    }

    /**
     * Get the OCR recognition result. If the detection and analysis are successful, return
     * the OCRResult;
     *
     * @return OCR recognition result
     */
    public OCRResult getResult() {
        // A new OCRResult is built on every call, never cached, so repeated calls give separate
        // objects.
        return new OCRResult(getJsonResult());
    }
}
