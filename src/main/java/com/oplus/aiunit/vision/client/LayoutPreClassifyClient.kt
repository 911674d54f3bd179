/*
 * Pre-classifies a page layout with processInner and reads the integer "result" field from the
 * detector's JSON output.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.detector.layout.LayoutPreClassifyDetector
import org.json.JSONObject

/**
 * 版面预识别客户端
 */
class LayoutPreClassifyClient(context: Context) :
        VisionClient<BitmapInputSlot, OutputSlot>(context, LayoutPreClassifyDetector(context), TAG) {
    companion object {
        private const val TAG = "LayoutPreClassifyClient"
    }

    fun getLayoutType(bitmap: Bitmap): Int? {
        val output = processInner(bitmap, true)
        val jsonResult = output?.jsonResult
        Logger.info(TAG, "getLayoutType = $jsonResult")
        // For example, {"result":2} returns 2. Malformed JSON or a missing or non-integer "result"
        // is logged and returns null instead of throwing.
        return jsonResult?.let {
            try {
                JSONObject(it).getInt("result").also { result ->
                    Logger.info(TAG, "getLayoutType result= $result")
                }
            } catch (e: Exception) {
                Logger.error(TAG, "getLayoutType error = ${e.message}")
                null
            }
        } ?: return null
    }
}
