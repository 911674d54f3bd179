/*
 * Holds one layout box, with its type, confidence and two coordinate lists, and converts it to and
 * from JSON. toJson writes the fields under the keys boxType, conf, bbox and fillBbox, and
 * fromJson reads the same keys back. toString is the toJson output rendered as text. fromJson
 * fills a fresh instance through the public vars, which start as 0 and empty lists.
 */
package com.oplus.aiunit.vision.result.ocr

import com.oplus.aiunit.vision.Logger
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 用于表示版面的结果。
 *
 * @property bbox 文本框的版面坐标
 * @property boxType textblock的类型
 * @property conf 文本框内文本置信度
 */
class LayoutItem {

    var boxType = 0
    var conf = 0f
    /**
     * A flat list of numbers; nothing here enforces their count or how they pair into points.
     */
    var bbox: MutableList<Float> = ArrayList()
    var fillBbox: MutableList<Float> = ArrayList()

    /**
     * 将LayoutItem转换成JSONObject。
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("boxType", boxType)
        jsonObject.put("conf", conf)
        val layoutItemArray = JSONArray()
        for (point in bbox) {
            layoutItemArray.put(point)
        }
        jsonObject.put("bbox", layoutItemArray)
        val fillLayoutItemArray = JSONArray()
        for (point in fillBbox) {
            fillLayoutItemArray.put(point)
        }
        jsonObject.put("fillBbox", fillLayoutItemArray)
        return jsonObject
    }

    /**
     * 将LayoutItem转换成String。
     */
    override fun toString(): String {
        var str = ""
        try {
            // If toJson throws a JSONException, for example from a non-finite conf, the exception
            // is caught and the empty string is returned.
            str = toJson().toString(0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return str
    }

    companion object {
        private const val TAG = "LayoutItem"

        /**
         * 将String转换成LayoutItem。
         *
         * @param jsonString The jsonString to be converted.
         */
        fun fromJson(jsonString: String?): LayoutItem? {
            if (jsonString == null) {
                return null
            }
            try {
                val layoutItem = LayoutItem()
                val jsonObject = JSONObject(jsonString)
                layoutItem.boxType = jsonObject.getInt("boxType")
                // Both floats go through BigDecimal.valueOf, which builds the decimal from the
                // double's string form before narrowing.
                layoutItem.conf = BigDecimal.valueOf(jsonObject.getDouble("conf")).toFloat()
                // bbox and fillBbox are optional: a missing key or a non-array value leaves the
                // list empty. boxType and conf are required, and if either is missing the error is
                // logged and null is returned.
                val bboxArray = jsonObject.optJSONArray("bbox")
                if (bboxArray != null) {
                    for (i in 0 until bboxArray.length()) {
                        layoutItem.bbox.add(BigDecimal.valueOf(bboxArray.getDouble(i)).toFloat())
                    }
                }
                val fillBboxArray = jsonObject.optJSONArray("fillBbox")
                if (fillBboxArray != null) {
                    for (i in 0 until fillBboxArray.length()) {
                        layoutItem.fillBbox.add(BigDecimal.valueOf(fillBboxArray.getDouble(i)).toFloat())
                    }
                }
                return layoutItem
            } catch (err: Exception) {
                Logger.error(TAG, "fromJson err. " + jsonString + " " + err.message)
            }
            return null
        }
    }
}
