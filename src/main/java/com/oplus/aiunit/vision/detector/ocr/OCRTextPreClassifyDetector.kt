/*
 * Frame detector whose name defaults to "ocr_text_pre_classify". It uses plain input slots, its
 * own output slot type and the same fixed memory pool sizes as OCRDetector. For one specific name
 * it reports itself unsupported on AIUnit versions below 400003.
 */
package com.oplus.aiunit.vision.detector.ocr

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.VersionChecker
import com.oplus.aiunit.vision.slot.ocr.OCRTextPreClassifyOutputSlot

/**
 * @ClassName OCRTextPreClassifyDetector
 */
public class OCRTextPreClassifyDetector @JvmOverloads constructor(context: Context, name:String = "ocr_text_pre_classify") :
    FrameDetector<InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, name) {
    companion object;

    override fun createOutputSlot(): OCRTextPreClassifyOutputSlot {
        return OCRTextPreClassifyOutputSlot(this)
    }

    override fun createInputSlot(): InputSlot {
        return InputSlot(this)
    }

    /**
     * ocr 配置单独的memory pool
     */
    override fun getConfigMemoryPool(): IntArray {
        return intArrayOf(1024, 1024, 3072, 3072)
    }

    override fun isSupported(): Boolean {
        // Only the name "ocr_text_classify_super" is gated on version 400003; any other name goes
        // straight to the base support check.
        if(detectName == "ocr_text_classify_super" && !VersionChecker.isVersionSupported(mContext, 400003)){
            Logger.warn("OCRTextPreClassifyDetector", "isSupported false. AIUnit version is below 400003!")
            return false
        }
        return super.isSupported()
    }
}
