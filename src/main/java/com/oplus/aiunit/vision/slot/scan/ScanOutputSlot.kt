/*
 * Turns the scan engine's JSON output into a ScanResult and keeps the first successful parse.
 * getResult reads jsonResult and builds DetectData entries from "detectResult" and QBarScanResult
 * entries from "decodeResult". For each entry it looks up an image in framePackage under a key
 * built from the entry's mIndex. The parsed object is cached and returned on later calls, while
 * empty input or a parse failure returns null and caches nothing.
 */
package com.oplus.aiunit.vision.slot.scan

import android.graphics.Rect
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.scan.BarcodeFormat
import com.oplus.aiunit.vision.result.scan.ByteArrayEntity
import com.oplus.aiunit.vision.result.scan.DetectData
import com.oplus.aiunit.vision.result.scan.QBarScanResult
import com.oplus.aiunit.vision.result.scan.ScanResult
import org.json.JSONObject

/**
 * 扫描增益的输出槽位。
 *
 */
class ScanOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    /**
     * This is set only after a full parse succeeds and nothing here clears it, so later calls
     * return the same object even if jsonResult changes.
     */
    private var cachedResult: ScanResult? = null

    /**
     * 获取扫描的结果。
     *
     */
    fun getResult(): ScanResult? {
        if (cachedResult != null) return cachedResult
        val resultArray = jsonResult
        // Null or empty JSON returns null without caching, so the next call tries to parse again.
        if (resultArray.isNullOrEmpty()) return null
        return try {
            val jsonObject = JSONObject(resultArray)
            val scanResult = ScanResult()
            // detectResult is assigned only when the array is present; a missing array leaves the
            // field as ScanResult created it.
            jsonObject.optJSONArray("detectResult")?.let { arr ->
                val detectList = arrayListOf<DetectData>()
                for (i in 0 until arr.length()) {
                    // Entries that are not JSON objects are skipped, so positions in the list need
                    // not match mIndex.
                    val data = arr.optJSONObject(i) ?: continue
                    // A missing mIndex reads as 0, so that entry uses the images stored under the
                    // _0 suffix.
                    val index = data.optInt("mIndex")
                    val codeFormat = data.optInt("codeFormat")
                    // Missing scores become 0f, and any missing rect edge becomes 0.
                    val score = data.optDouble("score", 0.0).toFloat()
                    val blurScore = data.optDouble("blurScore", 0.0).toFloat()
                    val rect = Rect(data.optInt("rect_left"), data.optInt("rect_top"), data.optInt("rect_right"), data.optInt("rect_bottom"))
                    // Both image fields start as null and are filled below only when framePackage
                    // holds a matching image.
                    val instance = DetectData(null, null, rect, codeFormat, score, blurScore)
                    // 获取 origin Bitmap
                    val originImage = framePackage?.i()?.d("custom::scan_detect_bitmap_$index") as IBitmap?
                    if (null != originImage && null != originImage.bitmap) {
                        instance.originBitmap = originImage.bitmap!!
                    }
                    // 获取 ByteArray
                    val imageArray = framePackage?.s("custom::scan_detect_bitmap_$index")
                    if (null != imageArray) {
                        // The buffer's width and height come from their own JSON fields and are 0
                        // when absent.
                        instance.byteEntity = ByteArrayEntity(byteArray = imageArray, width = data.optInt("detect_byte_entity_width"), height = data.optInt("detect_byte_entity_height"))
                    }
                    detectList.add(instance)
                }
                scanResult.detectResult = detectList
            }
            jsonObject.optJSONArray("decodeResult")?.let { arr ->
                val decodeList = arrayListOf<QBarScanResult>()
                for (i in 0 until arr.length()) {
                    val data = arr.optJSONObject(i) ?: continue
                    val index = data.optInt("mIndex")
                    val instance = QBarScanResult()
                    instance.mShowResult = data.optString("mShowResult")
                    // A missing or unknown name makes valueOf throw IllegalArgumentException,
                    // which maps to ERROR_FORMAT; an absent field reads as an empty string and
                    // also gives ERROR_FORMAT.
                    instance.mScanType = try {
                        BarcodeFormat.valueOf(data.optString("mScanType"))
                    } catch (e: IllegalArgumentException) {
                        BarcodeFormat.ERROR_FORMAT
                    }
                    instance.mScore = data.optDouble("mScore", 0.0).toFloat()
                    instance.mMaxZoomValue = data.optInt("mMaxZoomValue")
                    instance.mRect = Rect(data.optInt("rect_left"), data.optInt("rect_top"), data.optInt("rect_right"), data.optInt("rect_bottom"))
                    // 获取 origin Bitmap
                    val originImage = framePackage?.i()?.d("custom::scan_decode_bitmap_$index") as IBitmap?
                    if (null != originImage && null != originImage.bitmap) {
                        instance.decodeImg = originImage.bitmap!!
                    }
                    // 获取 ByteArray
                    val imageArray = framePackage?.s("custom::scan_decode_bitmap_$index")
                    if (null != imageArray) {
                        instance.byteArrayEntity = ByteArrayEntity(byteArray = imageArray, width = data.optInt("decode_byte_entity_width"), height = data.optInt("decode_byte_entity_height"))
                    }
                    decodeList.add(instance)
                }
                scanResult.decodeResult = decodeList
            }
            cachedResult = scanResult
            return scanResult
        } catch (e: Exception) {
            Logger.b("ScanOutputSlot", "getResult failed. ${e.message}")
            return null
        }
    }

    companion object
}
