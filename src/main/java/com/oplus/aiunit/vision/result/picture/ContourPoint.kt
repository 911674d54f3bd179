/*
 * Integer x/y point that converts to and from a JSONObject with keys "x" and "y". Both directions
 * return null instead of throwing.
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONException
import org.json.JSONObject

data class ContourPoint(val x: Int, val y: Int) {

    companion object {

        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject): ContourPoint? {
            try {
                // getInt throws for a missing or non-numeric key, and the catch turns that into
                // null.
                val x = jsonObj.getInt("x")
                val y = jsonObj.getInt("y")
                return ContourPoint(x, y)
            } catch (e: JSONException) {
                return null
            }
        }
    }

    fun toJsonObject(): JSONObject? {
        try {
            val obj = JSONObject()
            obj.put("x", x)
            obj.put("y", y)
            return obj
        } catch (e: JSONException) {
            return null
        }
    }

}
