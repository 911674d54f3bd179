/*
 * Holds a predicted rectangle together with the image width and height, read from one flat JSON
 * object.
 */
package com.oplus.aiunit.vision.result.picture

import android.graphics.RectF
import org.json.JSONException
import org.json.JSONObject

class PredictResult(val mResultRectF: RectF? = null, val mImageWidth: Int = 0, val mImageHeight: Int = 0) {

    override fun toString(): String {
        return "PredictResult[rect:$mResultRectF, width:$mImageWidth, height:$mImageHeight]"
    }

    companion object {
        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject?): PredictResult? {
            if (jsonObj == null)
                return null
            try {
                // optInt gives 0 when width or height is missing or not numeric, matching the
                // constructor defaults.
                val width = jsonObj.optInt("width")
                val height = jsonObj.optInt("height")
                // optDouble gives NaN for a missing coordinate, so an absent edge becomes NaN in
                // the RectF rather than producing a null result.
                val left = jsonObj.optDouble("left").toFloat()
                val top = jsonObj.optDouble("top").toFloat()
                val right = jsonObj.optDouble("right").toFloat()
                val bottom = jsonObj.optDouble("bottom").toFloat()
                return PredictResult(RectF(left, top, right, bottom), width, height)
            } catch (jsonException: JSONException) {
            }
            return null
        }
    }
}
