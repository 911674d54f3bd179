/*
 * Classifies a bitmap into labels, preferring the on-device label detector and falling back to an
 * external OCR service's classifier. Which path runs depends on the base class's support check and
 * on whether the OCR service was found at construction.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.CompatSupport
import com.oplus.aiunit.vision.LazyFactory
import com.oplus.aiunit.vision.LazyValue
import com.oplus.aiunit.vision.detector.picture.LabelDetector
import com.oplus.aiunit.vision.result.picture.LabelResult
import com.oplus.aiunit.vision.slot.picture.LabelOutputSlot
import com.oplus.ocrclient.OcrClient

class LabelCompatClient(
    context: Context
) : ActionClient(
    context,
    LabelDetector(context),
    TAG
){

    /**
     * Created on first use only, and the shared OCR client is initialised at that point. Bit 2 is
     * ORed into the allowed engine types, with -1 treated as unset. For example, 4 becomes 6, and
     * -1 becomes 2.
     */
    private val ocrClient: LazyValue<OcrClient> = LazyFactory.lazy {
        val client = OcrClient.getInstance()
        client.init(context)
        client.allowedEngineTypes = if (client.allowedEngineTypes != -1) {
            2 or client.allowedEngineTypes
        } else {
            2
        }
        client
    }

    /**
     * Looked up once at construction; a service installed later is not seen.
     */
    private val hasOcrService: Boolean =
        CompatSupport.findOcrService(context) != null

    @JvmOverloads
    fun process(
        bitmap: Bitmap,
        isCompat: Boolean = true,
        debugShow: Boolean = false
    ): List<LabelResult>? {
        return when {
            // Calls super explicitly, because the override below also reports true when only OCR
            // is available. Native support is tested here to pick the path.
            super.checkSupported() != true -> {
                when {
                    isCompat == true && hasOcrService -> {
                        // This call blocks the calling thread. Each OCR item is mapped to a
                        // LabelResult, with a null label text replaced by "".
                        val result = ocrClient.value.classifyBlocking(bitmap)
                        result?.run {
                            map { item -> LabelResult(item.labelId, item.score, item.labelText ?: "") }
                        }
                    }
                    else -> null
                }
            }
            else -> {
                runAction(object : Action<List<LabelResult>> {
                    override fun run(): List<LabelResult>? {
                        val input = detector.createInputSlot() as BitmapInputSlot
                        val output = detector.createOutputSlot() as LabelOutputSlot
                        // Only a return of 0 from setValue leads to detection; any other value
                        // yields null.
                        return when (input.setValue(bitmap, debugShow)) {
                            0 -> {
                                detector.process(input, output)
                                output.getResult()
                            }
                            else -> null
                        }
                    }
                })
            }
        }
    }

    /**
     * Reports support when either the native detector or the OCR fallback can serve a request.
     */
    override fun checkSupported(): Boolean {
        return super.checkSupported() || hasOcrService
    }

    companion object{
        private const val TAG = "LabelCompatClient"
    }
}
