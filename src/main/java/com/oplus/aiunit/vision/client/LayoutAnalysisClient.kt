/*
 * Runs layout analysis on a bitmap and returns the grouped boxes. The detector's output slot is
 * carried out of runAction, and its JSON is parsed afterwards by LayoutAnalysisResult.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.detector.layout.LayoutAnalysisDetector
import com.oplus.aiunit.vision.result.layout.BoxItem
import com.oplus.aiunit.vision.result.layout.LayoutAnalysisResult

/**
 * 版面分析客户端
 */
class LayoutAnalysisClient(context: Context) :
        ActionClient(context, LayoutAnalysisDetector(context), TAG) {
    companion object {
        private const val TAG = "LayoutAnalysisClient"
    }

    fun getLayoutInfo(bitmap: Bitmap, adaptiveFix: Boolean = false, exportIf: Boolean = false):
            List<BoxItem>? {
        Logger.info(TAG, "getLayoutInfo()")
        val output = runAction(object : Action<OutputSlot> {
            override fun run(): OutputSlot? {
                val input = detector.createInputSlot() as BitmapInputSlot
                // Boolean options are passed as the strings "true" or "false".
                input.setCustomParam("adaptiveFixConfThresholds", adaptiveFix.toString())
                input.setCustomParam("exportIf", exportIf.toString())
                // Only when setValue returns 0 is an output slot created and processed. Otherwise
                // the action yields null and so does the method.
                return when (input.setValue(bitmap, true)) {
                    0 -> {
                        (detector.createOutputSlot()).also { detector.process(input, it) }
                    }
                    else -> null
                }
            }
        })
        val jsonResult = output?.jsonResult
        Logger.info(TAG, "getLayoutInfo = $jsonResult")
        // A null output, a null JSON string or an unparsable result all end in null.
        return jsonResult?.run {
            val result = LayoutAnalysisResult.fromJson(this)
            result?.groupRects
        }
    }
}
