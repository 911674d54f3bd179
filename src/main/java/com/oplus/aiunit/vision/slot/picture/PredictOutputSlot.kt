/*
 * Parses the slot's JSON result into a PredictResult.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.PredictResult
import org.json.JSONObject

class PredictOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    /**
     * A null JSON result and any exception thrown while parsing both give null.
     */
    fun getResult(): PredictResult? {
        val jsonStr = jsonResult ?: return null
        try {
            val json = JSONObject(jsonStr)
            return PredictResult.fromJsonObject(json)
        } catch (e: Exception) {
            return null
        }
    }
}
