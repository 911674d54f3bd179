/*
 * Packs a matting request into the inherited input slot as a target bitmap plus a JSON source. For
 * the UHD path it also adds a frame unit that holds one fragment bitmap per earlier matting
 * result. setValue handles a single picture with optional threshold options. setUhdInputs feeds
 * results back in, carrying their crop boxes, their contours and the first result's shape in JSON
 * lists whose order matches the fragment keys. The nested Threshold and MattingOptions classes
 * only build the option JSON string.
 */
package com.oplus.aiunit.vision.slot.picture

import android.graphics.Bitmap
import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.result.picture.MattingResult
import org.json.JSONArray
import org.json.JSONObject

class MattingInputSlot(aiContext: AiContext) : InputSlot(aiContext) {
    /**
     * The options JSON is set only when options are passed, and the method returns whatever
     * setTargetBitmap returns.
     */
    @JvmOverloads
    fun setValue(bitmap: Bitmap, options: MattingOptions? = null): Int {
        options?.run {
            setJsonSource(options.toJson())
        }
        return setTargetBitmap(bitmap)
    }

    /**
     * Marks UHD mode and makes the possibly null uhdBitmap the target, then builds JSON lists and
     * a frame unit from the results that carry a bitmap; an empty list is only logged and leaves
     * the slot untouched.
     */
    fun setUhdInputs(mattingResultList: List<MattingResult>, uhdBitmap: Bitmap?) {
        if (mattingResultList.isEmpty()) {
            Logger.d(TAG, "input matting result is zero")
            return
        }
        setCustomParam("uhd_mode", "1")
        setTargetBitmap(uhdBitmap)

        // The summed byte counts of the kept bitmaps size the frame unit that receives them below.
        var totalSize = 0
        val cropCoorArray = JSONArray()
        val contourArray = JSONArray()
        mattingResultList.forEach {
            // Results with a null bitmap are left out of both JSON lists and the size; for [A, B
            // without bitmap, C], cropCoorList holds A then C, and totalSize is A's bytes plus
            // C's.
            val bitmap = it.bitmap ?: return@forEach
            cropCoorArray.put(it.boxInfo.toJsonObject())
            contourArray.put(it.contourPointList?.toJsonObject())
            totalSize += bitmap.byteCount
        }
        val jsonObject = JSONObject().apply {
            put("cropCoorList", cropCoorArray)
            put("contourList", contourArray)
            // firstShape always comes from the first result, even when that result had no bitmap
            // and was skipped above.
            put(
                "firstShape",
                mattingResultList[0].firstShape?.toJsonObject()
            )
        }.toString()
        setJsonSource(jsonObject)
        //set bitmaps
        val frameUnit = getAIContext().applyFrameUnit(totalSize)
        frameUnit.setName("input_1")
        frameUnit.setType(1)
        // The fragment keys count only results with a bitmap, so the matting_list keys line up
        // with cropCoorList and contourList.
        mattingResultList.mapNotNull { it.bitmap }.forEachIndexed { index, bitmap1 ->
            bitmap1?.let {
                setFragmentBitmap(
                    frameUnit,
                    it,
                    "matting_list[" + "$index" + "]"
                )
            }
        }
        // The frame unit is attached only after all of its fragments have been added.
        addFrameUnit(frameUnit)
    }

    /**
     * Side-length thresholds sent with the matting options.
     */
    data class Threshold(
        var minSide: Int = 0,
        var maxSide: Int = 0,
    ) {
        /**
         * Yields an object with minSide and maxSide, which are both 0 with the defaults.
         */
        fun toJson(): String {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_THRESHOLD_MIN_SIDE, minSide)
            jsonObject.put(KEY_THRESHOLD_MAX_SIDE, maxSide)
            return jsonObject.toString()
        }
    }

    /**
     * @param threshold optional side-length thresholds, omitted from the JSON when null
     */
    data class MattingOptions(
        var threshold: Threshold?
    ) {
        fun toJson(): String {
            val jsonObject = JSONObject()
            threshold?.let {
                // The threshold goes in as its JSON string rather than as a nested object, and a
                // null threshold leaves an empty object "{}".
                jsonObject.put(KEY_THRESHOLD, threshold?.toJson())
            }
            return jsonObject.toString()
        }
    }

    companion object {
        private const val TAG = "MattingInputSlot"
        private const val KEY_THRESHOLD = "threshold"
        private const val KEY_THRESHOLD_MIN_SIDE = "minSide"
        private const val KEY_THRESHOLD_MAX_SIDE = "maxSide"
    }
}
