/*
 * Recognises text through two back ends: the OCRDetector driven by BaseClient, and an OcrClient
 * connection that is created on first use. process takes the detector path when
 * AISettings.e(...).d() is true and returns that result. Otherwise it falls back to OcrClient, if
 * isCompat is set and ocr1Supported holds. The OcrClient paths block the caller on a
 * CountDownLatch until a callback fires or ten seconds pass, then convert the OcrResult into an
 * OCRResult.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.vision.BaseClient
import com.oplus.aiunit.vision.DetectorParameters
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.data.MaskRectList
import com.oplus.aiunit.vision.detector.ocr.OCRDetector
import com.oplus.aiunit.vision.result.ocr.OCRItem
import com.oplus.aiunit.vision.result.ocr.OCRResult
import com.oplus.aiunit.vision.result.ocr.OcrCompatResult
import com.oplus.aiunit.vision.slot.ocr.OCROutputSlot
import com.oplus.aiunit.vision.util.OcrCompatUtil
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import org.json.JSONException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class OcrCompatClient constructor(
    context: Context,
    detector: OCRDetector
) : BaseClient(context, detector, TAG) {
    /**
     * Created lazily, so the OcrClient is set up only when a compat path first runs. The value
     * passed to l is e() with -1 mapped to 0, then ORed with 1; for example, e() returning 4 gives
     * 5 and -1 gives 1.
     */
    private val ocrClient = lazy {
        val client = OcrClient.f()
        client.g(context)
        client.l((client.e()
            .takeIf { it != -1 } ?: 0) or 1)
        client
    }

    private val ocr1Supported = OcrCompatUtil.isOcr1Supported(context)

    /**
     * 识别文字
     *
     * @param bitmap 输入图片
     * @param isFastScan 快速模式
     *
     * @return 识别结果
     */
    @JvmOverloads
    @Throws(InterruptedException::class)
    fun processByOcrService(bitmap: Bitmap, isFastScan: Boolean = true): OcrCompatResult? {
        var ocrResult: OcrResult? = null
        if (ocr1Supported) {
            // The count of one means whichever of onResult or onError fires first releases the
            // waiting thread; onError leaves ocrResult null.
            val latch = CountDownLatch(1)
            ocrClient.value.m(object : OcrClient.h {
                override fun onResult(result: OcrResult?) {
                    ocrResult = result
                    latch.countDown()
                }

                override fun onError(code: Int, msg: String?) {
                    latch.countDown()
                }
            })
            ocrClient.value.h(bitmap, 0, isFastScan)
            // The boolean from await is not checked, so after ten seconds the method goes on with
            // ocrResult as it then stands.
            latch.await(10L, TimeUnit.SECONDS)
        }
        // it.c is passed along with the converted result; a null ocrResult yields null.
        return ocrResult?.let { OcrCompatResult(toOcrResult(it), it.c) }
    }

    fun processByAIUnit(iSlot: InputSlot): OcrCompatResult? {
        if (isSupported) {
            return runAction(object : Action<OcrCompatResult?> {
                override fun run(): OcrCompatResult? {
                    val oSlot = detector.createOutputSlot() as OCROutputSlot
                    return try {
                        detector.process(iSlot, oSlot)
                        OcrCompatResult(oSlot.result)
                    } catch (e: Exception) {
                        Logger.error(TAG, "processByAIUnit failed. $e")
                        null
                    }
                }
            })
        }
        return null
    }

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun process(bitmap: Bitmap, rects: List<RectF>?, isCompat : Boolean = false,
                isFastScan: Boolean = true, language: String? = null
    ): OcrCompatResult? {
        var ocrResult: OcrResult? = null
        // When this check passes, runAction's result is returned at once and the compat branch
        // below is never reached.
        if (AISettings.e(context, detector.name, getExtras()).d()) {
            return runAction(object : Action<OcrCompatResult?> {
                @Throws(JSONException::class)
                override fun run(): OcrCompatResult? {
                    val inputSlot = detector.createInputSlot()
                    language?.let { inputSlot.setCustomParam("language", it) }

                    val outputSlot = detector.createOutputSlot() as OCROutputSlot
                    // A nonzero return from setTargetBitmap ends the action with null without
                    // running the detector.
                    return if (inputSlot.setTargetBitmap(bitmap) == 0) {
                        // Rects are sent as roi_rect_mask only when the list is non-empty and
                        // toJson returns non-null.
                        if (rects != null && rects.isNotEmpty()) {
                            val mask = MaskRectList(rects).toJson()
                            mask?.let {
                                Logger.debug(TAG, "maskRectJson = $mask")
                                inputSlot.setCustomParam("roi_rect_mask", mask)
                            }
                        }
                        detector.process(inputSlot, outputSlot)
                        OcrCompatResult(outputSlot.result)
                    } else null
                }
            })
        }

        // The service path runs only when the caller opts in and ocr1Supported is true; otherwise
        // ocrResult stays null.
        if (isCompat && ocr1Supported) {
            val latch = CountDownLatch(1)

            ocrClient.value.m(object : OcrClient.h {
                override fun onResult(result: OcrResult?) {
                    ocrResult = result
                    latch.countDown()
                }

                override fun onError(code: Int, msg: String?) {
                    latch.countDown()
                }
            })
            ocrClient.value.h(bitmap, 0, isFastScan)
            latch.await(10L, TimeUnit.SECONDS)
        }
        return ocrResult?.let { OcrCompatResult(toOcrResult(it), it.c) }
    }

    override fun checkSupported(): Boolean {
        return super.checkSupported() || ocr1Supported
    }

    /**
     * 设置算法Detector的参数
     */
    fun setParameters(parameters: DetectorParameters) {
        detector.setParameters(parameters)
    }

    companion object {
        private const val TAG = "OcrCompatClient"

        private fun toOcrResult(dst: OcrResult): OCRResult {
            val rst = OCRResult()
            rst.angle = dst.e
            val size = dst.g.size
            val items = Array(size) { OCRItem() }
            for (i in 0 until size) {
                items[i].text = dst.g[i].b
                items[i].rect = dst.g[i].a.split(",").map { it.toDouble() }.toDoubleArray()
            }
            // An empty g leaves items null rather than an empty array.
            rst.items = if (size == 0) null else items
            return rst
        }
    }
}
