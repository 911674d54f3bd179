/*
 * Reads the service's JSON output and returns the text stored under its "result" key as the
 * recognised game time, or null when there is no output, the JSON can't be parsed or the key is
 * missing.
 */
package com.oplus.aiunit.vision.slot.ocr

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import org.json.JSONObject

/**
 * 游戏时间识别结果
 */
class GameTimeOutputSlot(aiContext: AiContext): OutputSlot(aiContext) {

    /**
     * 获取识别结果
     * @return 时间
     */
    fun getResult(): String? {
        val json = getJsonResult() ?: return null
        return try {
            JSONObject(json).getString("result")
        } catch (e : Exception) {
            null
        }
    }

}
