package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import org.json.JSONException
import org.json.JSONObject

/**
 * Score output slot, get a score of Float data
 */
class ScoreOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    /**
     * fetch output score value
     *
     * @return float value of score, the value will be zero if get score result failed.
     */
    fun getScore(): Float {
        // Returns 0 when there is no JSON, when "score" is missing or when parsing fails, so a
        // true score of 0 cannot be told apart from a failure.
        return try {
            JSONObject(jsonResult ?: return 0f).getDouble("score").toFloat()
        } catch (e: JSONException) {
            0f
        }
    }
}
