package com.oplus.aiunit.vision.slot.ocr;

import com.oplus.aiunit.vision.AiContext;
import com.oplus.aiunit.vision.result.ocr.OCRTextPreClassifyResult;
import com.oplus.aiunit.vision.OutputSlot;

/**
 * Output slot for OCR text pre-classification; it reads a single integer "result" field.
 */
public class OCRTextPreClassifyOutputSlot extends OutputSlot {
    /**
     * constructor function
     *
     * @param aiContext detector
     */
    public OCRTextPreClassifyOutputSlot(AiContext aiContext) {
        super(aiContext);
    }

    /**
     * Get the OCR result. If the detection and preclassify are successful, return
     * the OCRTextPreClassifyResult;
     *
     * @return OCR preClassify result
     */
    public OCRTextPreClassifyResult getTextPreClassifyResult() {
        // Null is returned when the JSON result cannot be parsed or lacks an integer "result".
        return OCRTextPreClassifyResult.fromJson(getJsonResult());
    }
}
