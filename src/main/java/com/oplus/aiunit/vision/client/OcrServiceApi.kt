/*
 * Runs text recognition on a bitmap through the shared OcrClient and turns its callback-based
 * answer into a blocking call. The client is created and initialized only on first use, with the
 * OCR engine added to whatever engine mask it already allows. process must register the listener
 * before calling ocr. It then waits on a one-shot latch that either listener callback releases.
 * The stored OcrResult is copied into an OCRResult of angle and per-region items, wrapped together
 * with the full text.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.result.ocr.OCRItem
import com.oplus.aiunit.vision.result.ocr.OCRResult
import com.oplus.aiunit.vision.result.ocr.OcrCompatResult
import com.oplus.aiunit.vision.util.OcrCompatUtil
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class OcrServiceApi(context: Context) {
    private val ocrClient = lazy {
        val client = OcrClient.getInstance()
        client.init(context)
        // A mask of -1 is replaced by ENGINE_OCR alone; any other mask keeps its bits and gains
        // ENGINE_OCR.
        client.setAllowedEngineTypes(if (client.allowedEngineTypes != -1) OcrClient.ENGINE_OCR or client.allowedEngineTypes else OcrClient.ENGINE_OCR)
        client
    }
    /**
     * Read once at construction; when false, process returns null without creating the client.
     */
    private val ocrSupported = OcrCompatUtil.isOcr1Supported(context)

    companion object {
        private const val TAG = "OcrServiceApi"
    }

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun process(
        bitmap: Bitmap,
        language: Int = 0,
        isFastScan: Boolean = true,
        timeout: Long = 10
    ): OcrCompatResult? {
        if (!ocrSupported) {
            return null
        }
        var result: OcrResult? = null
        val decreaseLatch = CountDownLatch(1)
        @Suppress("removal")
        with(ocrClient.value) {
            setResultListener(object : OcrClient.ResultListener {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e(TAG, "onError $errorCode, $errorMsg")
                    decreaseLatch.countDown()
                }

                override fun onResult(successResult: OcrResult?) {
                    result = successResult
                    decreaseLatch.countDown()
                }
            })
            ocrClient.value.ocr(bitmap, language, isFastScan)
        }
        // The await outcome is not checked: after onError, or when timeout seconds (default 10)
        // pass with no callback, result is still null and null is returned.
        decreaseLatch.await(timeout, TimeUnit.SECONDS)
        return result?.let { ocrResult ->
            OcrCompatResult(
                OCRResult().apply {
                    this.angle = ocrResult.mAngle.toDouble()
                    this.items = Array<OCRItem?>(ocrResult.mRegions.size) { OCRItem() }.apply {
                        for (index in ocrResult.mRegions.indices) {
                            this[index]?.text = ocrResult.mRegions[index].mText
                            this[index]?.rect =
                                ocrResult.mRegions[index].mBoundingBox.split(",").map { item -> item.toDouble() }
                                    .toDoubleArray()
                        }
                    }

                },
                ocrResult.mText
            )
        }
    }

    fun checkSupported() = ocrSupported

    fun shutdown() {
        Logger.d(TAG, "shutdown")
        // Reading value here creates and initializes the client if process was never called.
        ocrClient.value.shutdown()
    }

}
