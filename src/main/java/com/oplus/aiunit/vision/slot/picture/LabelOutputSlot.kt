/*
 * Parses the service output, which is a top-level JSON array, into label results, one per object
 * element; unparsable output gives null.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.LabelResult
import org.json.JSONArray

/**
 * 单图标签识别
 */
class LabelOutputSlot(aiContext: AiContext): OutputSlot(aiContext) {

    fun getResult(): List<LabelResult>? {
        val json = getJsonResult() ?: return null
        return try {
            ArrayList<LabelResult>().apply {
                // The output must be an array itself, not an object wrapping one; otherwise the
                // constructor throws and the result is null.
                val jsonArr = JSONArray(json)
                for (i in 0 until jsonArr.length()) {
                    val obj = jsonArr.optJSONObject(i)
                    // Elements that are not objects reach fromJsonObject as null; items it does
                    // not produce are skipped, so the list can be shorter than the array.
                    LabelResult.fromJsonObject(obj)?.let(::add)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

}
