/*
 * Rebuilds matting results from the slot's JSON result and its output bitmaps. Each crop box is
 * paired with the bitmap stored under the matching matting_list[index] key and with the contour at
 * the same index.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.MattingBoxInfoList
import com.oplus.aiunit.vision.result.picture.MattingResult
import org.json.JSONObject

class MattingOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    /**
     * Returns null for a null or empty JSON, or when the crop or contour list is missing; any
     * throwable in parsing or in the loop is logged, and the results built so far are returned, so
     * the list can be partial or empty.
     */
    fun getResult(): List<MattingResult>? {
        val json = jsonResult
        Logger.d(TAG, "json str = $json")
        if (json.isNullOrEmpty()) return null
        val results = ArrayList<MattingResult>()
        try {
            val matting = MattingBoxInfoList.fromJsonObject(JSONObject(json))
            val cropList = matting?.cropCoorList
            val contourList = matting?.contourPointList
            val firstShape = matting?.firstShape
            if (cropList == null || contourList == null) return null

            for (index in cropList.indices) {
                // An empty contour list yields results with null contours; a non-empty list
                // shorter than cropList throws on indexing and ends the loop early. Every result
                // shares the same firstShape.
                if (contourList.size > 0) {
                    val bitmap =
                        getBitmap("matting_list[" + "$index" + "]")
                    val cropInfo = cropList[index]
                    val contourPoint = contourList[index]
                    results.add(MattingResult(bitmap, cropInfo, contourPoint, firstShape))
                } else {
                    val bitmap =
                        getBitmap("matting_list[" + "$index" + "]")
                    val cropInfo = cropList[index]
                    results.add(MattingResult(bitmap, cropInfo, null, firstShape))
                }
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "getResult failed. ${e.message}")
        }

        return results
    }

    companion object {
        private const val TAG = "MattingOutputSlot"
    }
}
