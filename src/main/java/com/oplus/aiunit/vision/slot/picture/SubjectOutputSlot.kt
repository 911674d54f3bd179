/*
 * Reads one subject detection from the slot's JSON result into a SubjectResult, where every key
 * carries an m prefix.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.classify.SubjectResult
import org.json.JSONObject

class SubjectOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {
    fun getResult(): SubjectResult? {
        val jsonStr = jsonResult ?: return null
        return try {
            val json = JSONObject(jsonStr)
            // Required keys are read with get*, so a missing one throws and the method returns
            // null.
            val superCls = json.getInt("msuper_cls")
            val conf = json.getDouble("mconf").toFloat()
            val x1 = json.getDouble("mx1").toFloat()
            val x2 = json.getDouble("mx2").toFloat()
            val y1 = json.getDouble("my1").toFloat()
            val y2 = json.getDouble("my2").toFloat()
            val imgWidth = json.getInt("mimg_width")
            val imgHeight = json.getInt("mimg_height")
            // When absent, the optional keys fall back to 0 for mcls, NaN for marea and
            // mcenterness, and false for mis_major.
            val cls = json.optInt("mcls")
            val area = json.optDouble("marea").toFloat()
            val centerness = json.optDouble("mcenterness").toFloat()
            val isMajor = json.optBoolean("mis_major")

            // The arguments follow the order x1, x2, y1, y2 rather than being grouped by point.
            SubjectResult(superCls, conf, x1, x2, y1, y2, imgWidth, imgHeight, cls, area, centerness, isMajor)
        } catch (e: Exception) {
            null
        }
    }
}
