/*
 * Sends a bitmap and an integer type to a DocumentFilterDetector inside runAction and returns the
 * DocumentFilterResult the output slot builds. The detector's ErrorCode value is handed to
 * getResult, so that slot decides what a failed run yields.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.vision.DetectorClient
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.data.DocumentFilterResult
import com.oplus.aiunit.vision.detector.picture.DocumentFilterDetector
import com.oplus.aiunit.vision.slot.picture.DocumentFilterOutputSlot

class DocumentFilterClient(context: Context) : DetectorClient(context,
    DocumentFilterDetector(context), "DocumentFilter_Client") {

    companion object

    /**
     * Starts empty, and only processStage writes it, always with the same fixed text.
     */
    var jsonResult: String = ""
        private set

    fun processStage(bitmap: Bitmap, type: Int) : DocumentFilterResult? {
        return runAction(object : Action<DocumentFilterResult?> {
            override fun run(): DocumentFilterResult?{
                    val inputSlot = detector.createInputSlot()
                    val outputSlot = detector.createOutputSlot() as DocumentFilterOutputSlot

                    // There is no recycled check here; the bitmap goes straight to the input slot,
                    // and type is sent as its decimal string.
                    inputSlot.setTargetBitmap(bitmap)
                    inputSlot.setCustomParam("type", type.toString())
                    Logger.d(TAG, "type: $type" )

                    val ret: ErrorCode = detector.process(inputSlot, outputSlot)
                    // This is set after every process call, whatever ret holds, so it does not
                    // reflect whether the run succeeded.
                    jsonResult = "DocumentFilterClient process success"
                    return outputSlot.getResult(ret.value())
            }
        })
    }
}
