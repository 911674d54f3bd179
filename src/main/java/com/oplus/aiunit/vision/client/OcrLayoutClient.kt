/*
 * Runs layout analysis on a document bitmap through OcrLayoutDetector, using VisionClient with a
 * bitmap input slot and a layout output slot.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.detector.ocr.OcrLayoutDetector
import com.oplus.aiunit.vision.result.ocr.LayoutItem
import com.oplus.aiunit.vision.slot.ocr.OcrLayoutOutputSlot

/**
 * OcrLayout function client
 *
 */
class OcrLayoutClient constructor(context: Context) :
    VisionClient<BitmapInputSlot, OcrLayoutOutputSlot>(context, OcrLayoutDetector(context), TAG) {
    /**
     * 通过OCRLayout算法处理输入的bitmap
     *
     * @param bitmap document图像
     *
     * @return List<LayoutItem> 对应的输出slot里的result
     */
    fun process(bitmap: Bitmap): List<LayoutItem>? {
        // processInner is called with true; a null slot from it gives null rather than an empty
        // list.
        return processInner(bitmap, true)?.getResult()
    }

    companion object {
        private const val TAG = "OcrLayoutClient"
    }
}
