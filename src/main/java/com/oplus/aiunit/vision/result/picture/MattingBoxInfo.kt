/*
 * Box with a float position and an integer size, converted to and from a JSONObject with keys x,
 * y, w and h. Both directions return null instead of throwing.
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONException
import org.json.JSONObject

data class MattingBoxInfo constructor(
    val x: Float = 0f,
    val y: Float = 0f,
    val w: Int = 0,
    val h: Int = 0,
) {

    companion object {

        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject?): MattingBoxInfo? {
            try {
                if (jsonObj == null) {
                    return null
                }
                // x and y are read as doubles and narrowed to Float. w and h use getInt, which
                // truncates a fractional value such as 12.7 to 12.
                return MattingBoxInfo(
                    jsonObj.getDouble("x").toFloat(),
                    jsonObj.getDouble("y").toFloat(),
                    jsonObj.getInt("w"),
                    jsonObj.getInt("h")
                )
            } catch (e: JSONException) {
                return null
            }
        }
    }

    /**
     * Writes the same four keys that fromJsonObject reads, so the output can be parsed back.
     */
    fun toJsonObject(): JSONObject? {
        try {
            val obj = JSONObject()
            obj.put("x", x)
            obj.put("y", y)
            obj.put("w", w)
            obj.put("h", h)
            return obj
        } catch (e: JSONException) {
            return null
        }
    }

    override fun toString(): String {
        return "MattingBoxInfo(x=$x, y=$y, w=$w, h=$h)"
    }
}
