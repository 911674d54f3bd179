/*
 * Classification label with an id, a score and two label strings. It is parsed from a JSONObject
 * and has a readable toString for logs.
 */
package com.oplus.aiunit.vision.result.picture

import org.json.JSONException
import org.json.JSONObject

class LabelResult(
    val id: Int = -1,
    val score: Float = 0f,
    val label: String = "",
    val enLabel: String = ""
) {

    companion object {

        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject?): LabelResult? {
            if (jsonObj == null) return null
            // id, score and label are required, and a failure on any of them returns null. enLabel
            // uses optString, so a missing key gives an empty string.
            try {
                return LabelResult(
                    id = jsonObj.getInt("id"),
                    score = jsonObj.getDouble("score").toFloat(),
                    label = jsonObj.getString("label"),
                    enLabel = jsonObj.optString("enLabel")
                )
            } catch (e: JSONException) {
                return null
            }
        }
    }

    override fun toString(): String {
        return "LabelResult[id:$id, score:$score, label:$label, enLabel:$enLabel]"
    }
}
