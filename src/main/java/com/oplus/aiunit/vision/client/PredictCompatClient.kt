/*
 * Classifies a bitmap, preferring the on-device PredictDetector and falling back to the OcrClient
 * Paddle engine. process tries the detector when the base client reports support. Otherwise, if
 * isCompat is set and an OCR engine was found, it makes a blocking Paddle prediction and copies
 * class id, label and score into a PredictResult. checkSupported reports true when either path can
 * run.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.CompatSupport
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.detector.picture.PredictDetector
import com.oplus.aiunit.vision.result.picture.PredictResult
import com.oplus.aiunit.vision.slot.picture.PredictOutputSlot
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.PaddleResult

class PredictCompatClient internal constructor(context: Context) :
    VisionClient(context, PredictDetector(context), "PredictCompatClient") {
    private val ocrClient = lazy {
        val client = OcrClient.getInstance().also {
            it.init(context)
            // A mask of -1 becomes ENGINE_PADDLE alone; any other mask gains the ENGINE_PADDLE
            // bit.
            it.setAllowedEngineTypes(if (it.allowedEngineTypes != -1) OcrClient.ENGINE_PADDLE or it.allowedEngineTypes else OcrClient.ENGINE_PADDLE)
        }
        client
    }
    private val ocrSupported =
        CompatSupport.findOcrEngine(context) != null

    companion object

    @JvmOverloads
    fun process(bitmap: Bitmap, isCompat: Boolean = true, isFast: Boolean = false): PredictResult? {

        // Uses the base check, not the override below, so the fallback is taken only when the
        // detector path itself is unavailable.
        return if (super.checkSupported()) runAction(object : Action<PredictResult> {
            override fun run(): PredictResult? {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                val outputSlot = detector.createOutputSlot() as PredictOutputSlot
                val initResult = inputSlot.setValue(bitmap, isFast)
                // A non-zero setValue result skips the detector and yields null.
                if (initResult == 0) {
                    detector.process(inputSlot, outputSlot)
                    return outputSlot.result
                }
                return null
            }

        }) else if (isCompat && ocrSupported) {
            val paddleResult: PaddleResult? = ocrClient.value.predictPaddleBlocking(bitmap)
            paddleResult?.let {
                PredictResult(
                    paddleResult.mClassId, paddleResult.mLabel, paddleResult.mScore
                )
            }
        } else {
            null
        }
    }

    override fun checkSupported(): Boolean = super.checkSupported() || ocrSupported
}
