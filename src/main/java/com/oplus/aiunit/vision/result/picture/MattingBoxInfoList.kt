/*
 * Builds a matting box list from JSON by running each entry of the cropCoorList and contourList
 * arrays through its element type's parser and the firstShape object through ImageShape, then
 * bundling all three into one value.
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONException
import org.json.JSONObject

data class MattingBoxInfoList(
    val cropCoorList: ArrayList<MattingBoxInfo>,
    val contourPointList: ArrayList<ContourPointList>,
    val firstShape: ImageShape
) {

    companion object {
        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject?): MattingBoxInfoList? {
            if (jsonObj == null) {
                return null
            }
            try {
                val cropCoorList = arrayListOf<MattingBoxInfo>()
                val contourPointList = arrayListOf<ContourPointList>()
                // A missing cropCoorList array rejects the whole object, but entries that parse to
                // null are skipped, so an array with no valid entries still gives an empty list.
                var tempJsonArray = jsonObj.optJSONArray("cropCoorList")
                if (tempJsonArray == null) {
                    return null
                }
                for (i in 0 until tempJsonArray.length()) {
                    val tempBoxInfo: MattingBoxInfo? = MattingBoxInfo.fromJsonObject(tempJsonArray.optJSONObject(i))
                    if (tempBoxInfo != null) {
                        cropCoorList.add(tempBoxInfo)
                    }
                }

                tempJsonArray = jsonObj.optJSONArray("contourList")
                if (tempJsonArray == null) {
                    return null
                }
                for (i in 0 until tempJsonArray.length()) {
                    // Entries that are not JSON objects are skipped before parsing, the same as
                    // entries whose parse gives null.
                    val jsonObject = tempJsonArray.optJSONObject(i) ?: continue
                    val tempBoxInfo: ContourPointList? = ContourPointList.fromJsonObject(jsonObject)
                    if (tempBoxInfo != null) {
                        contourPointList.add(tempBoxInfo)
                    }
                }

                var tempJsonObject = jsonObj.optJSONObject("firstShape")
                if (tempJsonObject == null) {
                    return null
                }
                // A result is built only when the shape parses; a null shape, like a caught
                // JSONException, falls through to the null return below.
                val firstShapeInfo: ImageShape? = ImageShape.fromJsonObject(tempJsonObject)
                if (firstShapeInfo != null) {
                    return MattingBoxInfoList(cropCoorList, contourPointList, firstShapeInfo)
                }
            } catch (jsonException: JSONException) {
            }
            return null
        }
    }
}
