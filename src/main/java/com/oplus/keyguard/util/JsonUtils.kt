/*
 * Copies the colour fields of the origin JSON onto the source JSON and returns the result as a
 * string. A null input or any JSON failure gives an empty string.
 */
package com.oplus.keyguard.util

import android.util.Log
import org.json.JSONObject

object JsonUtils {

    @JvmStatic
    fun copyClockStyleExcludeColor(origin: String?, source: String?): String {
        if (origin == null) {
            return ""
        }
        if (source == null) {
            return ""
        }
        return try {
            val originJson = JSONObject(origin)
            // These three keys are required: a missing one throws, and the catch turns that into
            // an empty result.
            val primaryColorDepthHSL = originJson.getJSONArray("primaryColorDepthHSL")
            val primaryColor = originJson.getInt("primaryColor")
            val coloringType = originJson.getInt("coloringType")
            // Optional keys: a missing array becomes null, and putting null removes that key from
            // the result; missing ints become 0.
            val materialResTintColorDepthHSL =
                originJson.optJSONArray("materialResTintColorDepthHSL")
            val materialResColoringType = originJson.optInt("materialResColoringType")
            val materialResTintColor = originJson.optInt("materialResTintColor")
            val resultJson = JSONObject(source)
            resultJson.put("primaryColorDepthHSL", primaryColorDepthHSL)
            resultJson.put("primaryColor", primaryColor)
            resultJson.put("coloringType", coloringType)
            resultJson.put("materialResTintColorDepthHSL", materialResTintColorDepthHSL)
            resultJson.put("materialResColoringType", materialResColoringType)
            resultJson.put("materialResTintColor", materialResTintColor)
            resultJson.toString()
        } catch (e: Throwable) {
            Log.e("JsonUtils", "copyClockStyleExcludeColor: jsonException= " + e.message)
            ""
        }
    }

}
