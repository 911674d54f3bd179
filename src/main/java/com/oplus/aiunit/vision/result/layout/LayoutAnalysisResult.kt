/*
 * Turns a layout-analysis JSON string into a list of BoxItem records and also keeps the original
 * string. The constructor is private, so fromJson is the only way to create an instance. fromJson
 * reads every entry of the top-level "result" array, or returns null if any part fails. toJson and
 * toString use the stored string, not groupRects, so changing groupRects later does not change
 * what they return.
 */
package com.oplus.aiunit.vision.result.layout

import android.graphics.RectF

import org.json.JSONException
import org.json.JSONObject

/**
 * 版面分析的结果。
 *
 * @property jsonStr 版面分析模型的json输出。
 */
class LayoutAnalysisResult private constructor(
    val jsonStr: String,
    var groupRects: List<BoxItem>?
) {
    /**
     * 把版面分析的jsonStr转换成json。
     *
     * @return 转换后的json。
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // Parses jsonStr again on every call, so the returned object never reflects groupRects.
        return JSONObject(jsonStr)
    }

    /**
     * 返回版面分析的jsonStr。
     *
     * @return 版面分析的jsonStr。
     */
    override fun toString(): String {
        return jsonStr
    }

    companion object {
        /**
         * Convert the jsonString to LayoutAnalysisResult.
         *
         * @param jsonString The jsonString to be converted.
         */
        fun fromJson(jsonString: String): LayoutAnalysisResult? {
            // Any exception aborts the whole parse and returns null, never a partial list.
            // Examples are a missing key, a value of the wrong type, or a rect with fewer than
            // four entries.
            return try {
                val jsonObject = JSONObject(jsonString)
                val result = jsonObject.getJSONArray("result")
                val groupRects = ArrayList<BoxItem>(result.length())
                for (i in 0 until result.length()) {
                    val item = result.getJSONObject(i)
                    val labelId = item.getInt("labelId")
                    val rect = item.getJSONArray("rect")
                    // The rect array is read as left, top, right, bottom, the order RectF's
                    // constructor expects, and each double is narrowed to float.
                    val rectF = RectF(
                        rect.getDouble(0).toFloat(),
                        rect.getDouble(1).toFloat(),
                        rect.getDouble(2).toFloat(),
                        rect.getDouble(3).toFloat()
                    )
                    val area = item.getDouble("area")
                    val filterIf = item.getBoolean("filterIf")
                    val subBoxIdsJsonArray = item.getJSONArray("subBoxIds")
                    val subBoxIds = ArrayList<Int>(subBoxIdsJsonArray.length())
                    for (j in 0 until subBoxIdsJsonArray.length()) {
                        subBoxIds.add(subBoxIdsJsonArray.getInt(j))
                    }
                    val score = item.getDouble("score")
                    val height = item.getDouble("height")
                    val width = item.getDouble("width")
                    groupRects.add(BoxItem(labelId, rectF, area, filterIf, subBoxIds, score, height, width))
                }
                LayoutAnalysisResult(jsonString, groupRects)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
