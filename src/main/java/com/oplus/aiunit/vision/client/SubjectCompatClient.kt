/*
 * Detects the subject of a bitmap, using SubjectDetector on device or the OcrClient detection
 * engine as a fallback. process runs the detector only when both isSupported() and the base
 * checkSupported() pass. Otherwise, with isCompat set and subject support found at construction,
 * it makes a blocking detection call and copies the DetResult fields into a SubjectResult.
 * checkSupported is true when either path is available.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.CompatSupport
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.detector.picture.SubjectDetector
import com.oplus.aiunit.vision.result.classify.SubjectResult
import com.oplus.aiunit.vision.slot.picture.SubjectOutputSlot
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.DetResult

class SubjectCompatClient internal constructor(context: Context) :
    VisionClient(context, SubjectDetector(context), "SubjectCompatClient") {
    private val ocrClient = lazy {
        val client = OcrClient.getInstance().also {
            it.init(context)
            // A mask of -1 becomes ENGINGE_DET alone; any other mask gains the ENGINGE_DET bit.
            it.setAllowedEngineTypes(if (it.allowedEngineTypes != -1) OcrClient.ENGINGE_DET or it.allowedEngineTypes else OcrClient.ENGINGE_DET)
        }
        client
    }
    /**
     * Computed once at construction, while the client itself is only created on the first fallback
     * call.
     */
    private val ocrSupported = CompatSupport.isSubjectSupported(context)

    companion object

    @JvmOverloads
    fun process(
        bitmap: Bitmap,
        isCompat: Boolean = true,
        isFast: Boolean = false
    ): SubjectResult? {

        return if (isSupported() && super.checkSupported()) {
            runAction(object : Action<SubjectResult> {
                override fun run(): SubjectResult? {

                    val inputSlot = detector.createInputSlot() as BitmapInputSlot
                    val outputSlot = detector.createOutputSlot() as SubjectOutputSlot
                    val initResult = inputSlot.setValue(bitmap, isFast)
                    // Only a zero setValue result runs the detector; any other value returns null
                    // without processing.
                    if (initResult == 0) {
                        detector.process(inputSlot, outputSlot)
                        return outputSlot.result
                    }
                    return null
                }

            })
        } else if (isCompat && ocrSupported) {
            val paddleResult: DetResult? = ocrClient.value.predictDetBlocking(bitmap)
            paddleResult?.let {
                // Argument order matters: category, label and score come first, then left, top,
                // right, bottom, width and height, then the mask with its width and height.
                SubjectResult(
                    paddleResult.getCategory(),
                    paddleResult.getLabel(),
                    paddleResult.getScore(),
                    paddleResult.getLeft(),
                    paddleResult.getTop(),
                    paddleResult.getRight(),
                    paddleResult.getBottom(),
                    paddleResult.getWidth(),
                    paddleResult.getHeight(),
                    paddleResult.getMask(),
                    paddleResult.getMaskWidth(),
                    paddleResult.getMaskHeight()
                )
            }
        } else {
            null
        }
    }

    override fun checkSupported(): Boolean = super.checkSupported() || ocrSupported
}
