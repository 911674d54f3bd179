// Stand-in for the maker's animation library composition class (named a_2 by its callers): the frame range and rate read from an animation JSON.
package com.oplus.anim

import org.json.JSONObject

class a_2(val startFrame: Float, val endFrame: Float, val frameRate: Float) {
    /** End frame. */
    fun f(): Float = endFrame

    /** Length in frames. */
    fun e(): Float = endFrame - startFrame

    /** Length in milliseconds. */
    fun durationMillis(): Long = if (frameRate > 0f) (e() / frameRate * 1000f).toLong() else 0L

    companion object {
        /** Reads "ip", "op" and "fr" (in point, out point, frame rate) of an animation JSON. */
        @JvmStatic
        fun fromJson(json: String): a_2 {
            val obj = JSONObject(json)
            return a_2(obj.optDouble("ip", 0.0).toFloat(), obj.optDouble("op", 0.0).toFloat(), obj.optDouble("fr", 0.0).toFloat())
        }
    }
}
