/*
 * Wraps a list of ContourPoint and maps it to and from a JSONObject that holds it under
 * "contourPointList". Each element goes through ContourPoint's own JSON methods.
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class ContourPointList(val contourPointList: ArrayList<ContourPoint> = arrayListOf()) {

    companion object {

        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject): ContourPointList? {
            try {
                val contourPoints = arrayListOf<ContourPoint>()
                // optJSONArray gives null for a missing or non-array key, so the result is an
                // empty list rather than null.
                jsonObj.optJSONArray("contourPointList")?.let {
                    for (i in 0 until it.length()) {
                        // An element that ContourPoint rejects is skipped by continue, so the list
                        // can be shorter than the array. A non-object element still throws, which
                        // makes the whole result null.
                        contourPoints.add(ContourPoint.fromJsonObject(it.getJSONObject(i)) ?: continue)
                    }
                }
                return ContourPointList(contourPoints)
            } catch (e: JSONException) {
                return null
            }
        }
    }

    fun toJsonObject(): JSONObject {
        val obj = JSONObject()
        try {
            val array = JSONArray()
            for (i in contourPointList.indices) {
                array.put(contourPointList[i].toJsonObject())
            }
            obj.put("contourPointList", array)
        } catch (e: JSONException) {
            // On failure the key may be left unset, but obj is still returned, never null.
            e.printStackTrace()
        }
        return obj
    }

}
