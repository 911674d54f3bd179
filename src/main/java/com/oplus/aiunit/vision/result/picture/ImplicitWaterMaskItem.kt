/*
 * Mutable record of a text and its placement, with every field kept as a string. It is converted
 * to and from JSON using the keys input_text, x, y, width and height. toString reuses toJson, and
 * fromJson is the reverse.
 */
package com.oplus.aiunit.vision.result.picture

import com.oplus.aiunit.vision.Logger
import org.json.JSONException
import org.json.JSONObject

class ImplicitWaterMaskItem(
    var input_text: String,
    var x: String,
    var y: String,
    var width: String,
    var height: String) {
    @Throws(JSONException::class)
    fun toJson():JSONObject {
        val jsonText = JSONObject()
        jsonText.put("input_text", input_text)
        jsonText.put("x", x)
        jsonText.put("y", y)
        jsonText.put("width", width)
        jsonText.put("height", height)
        return jsonText
    }

    override fun toString(): String {
        try {
            // toString(0) serialises the object with zero indent spaces. If that fails, the method
            // returns an empty string.
            return toJson().toString(0)
        } catch (e:JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    companion object {
        fun fromJson(jsonString: String?): ImplicitWaterMaskItem? {
            try {
                // A null input skips the let block and falls to the run branch, returning null
                // without logging.
                jsonString?.let {
                    // Malformed text or any missing key throws here. The catch logs the raw input
                    // with the message and returns null.
                    val jsonObj = JSONObject(it)
                    // getString also accepts numeric JSON values and turns them into strings, so
                    // "x": 10 reads as "10".
                    return ImplicitWaterMaskItem(
                            jsonObj.getString("input_text"),
                            jsonObj.getString("x"),
                            jsonObj.getString("y"),
                            jsonObj.getString("width"),
                            jsonObj.getString("height"))
                } ?: run { return null }
            } catch (e: Exception) {
                Logger.e("ImplicitWaterMaskItem", "fromJson err. ${jsonString} ${e.message}")
                return null
            }
        }

    }
}
