/*
 * Turns the service's JSON output into a list of layout items, one per string in the "reuslt"
 * array. Each string is parsed by LayoutItem.fromJson, and any parse error in the outer object
 * gives null for the whole result.
 */
package com.oplus.aiunit.vision.slot.ocr

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.ocr.LayoutItem
import org.json.JSONObject

/**
 * layout 文本分类信息
 */
class OcrLayoutOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun getResult(): List<LayoutItem>? {
        val json = getJsonResult() ?: return null
        return try {
            // optJSONArray gives null when the key is absent or its value is not an array, so the
            // result is null in that case, not an empty list.
            val arrResult = JSONObject(json).optJSONArray("reuslt")
            if (arrResult != null) {
                ArrayList<LayoutItem>().apply {
                    for (i in 0 until arrResult.length()) {
                        // Entries that fromJson cannot turn into an item are dropped, so the list
                        // can be shorter than the array; an array of three strings with one bad
                        // entry yields two items.
                        LayoutItem.fromJson(arrResult.getString(i))?.let {
                            add(it)
                        }
                    }
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
