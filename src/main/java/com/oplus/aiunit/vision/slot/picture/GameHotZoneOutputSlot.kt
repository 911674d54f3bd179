/*
 * Reads the "result" array from the service's JSON output and turns each element into a game
 * hot-zone item. A missing array or invalid JSON makes the whole result null.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.GameHotZoneItem
import org.json.JSONObject

/**
 * 游戏热区识别
 */
class GameHotZoneOutputSlot(aiContext: AiContext): OutputSlot(aiContext) {

    fun getResult(): List<GameHotZoneItem>? {
        val json = getJsonResult() ?: return null
        return try {
            // getJSONArray throws when the key is absent, so a missing array gives null, not an
            // empty list.
            val resultArray = JSONObject(json).getJSONArray("result")
            ArrayList<GameHotZoneItem>().apply {
                for (i in 0 until resultArray.length()) {
                    // Elements that are not objects come through as null from optJSONObject; items
                    // that fromJsonObject does not produce are left out.
                    GameHotZoneItem.fromJsonObject(resultArray.optJSONObject(i))?.let(::add)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

}
