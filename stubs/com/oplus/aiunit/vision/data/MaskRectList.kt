// Stand-in for the maker's AI unit vision SDK class MaskRectList: regions of interest sent to OCR as JSON.
package com.oplus.aiunit.vision.data

import android.graphics.RectF
import org.json.JSONArray
import org.json.JSONObject

class MaskRectList(private val rects: List<RectF>) {
    /** [{"left":..,"top":..,"right":..,"bottom":..}, ...], or null when there are no rects. */
    fun toJson(): String? {
        if (rects.isEmpty()) return null
        val array = JSONArray()
        rects.forEach {
            array.put(JSONObject().put("left", it.left.toDouble()).put("top", it.top.toDouble())
                .put("right", it.right.toDouble()).put("bottom", it.bottom.toDouble()))
        }
        return array.toString()
    }
}
