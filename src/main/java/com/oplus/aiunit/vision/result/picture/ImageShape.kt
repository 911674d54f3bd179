/*
 * Image width and height, defaulting to -1, written to and read from a JSONObject with keys
 * "width" and "height".
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONException
import org.json.JSONObject

data class ImageShape(val width: Int = -1, val height: Int = -1) {

    fun toJsonObject(): JSONObject? {
        try {
            val obj = JSONObject()
            obj.put("width", width)
            obj.put("height", height)
            return obj
        } catch (e: JSONException) {
            return null
        }
    }

    companion object {

        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject): ImageShape? {
            try {
                // Both keys are required. If either is missing or non-numeric, getInt throws and
                // the caller gets null instead of the -1 defaults.
                val width = jsonObj.getInt("width")
                val height = jsonObj.getInt("height")
                return ImageShape(width, height)
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
