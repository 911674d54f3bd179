/*
 * Builds a hot-zone entry from a JSONObject. labelId, text and score become type, name and score,
 * and a four-number "bbox" array becomes a RectF. Any failure gives null.
 */
package com.oplus.aiunit.vision.result.picture

import android.graphics.RectF
import org.json.JSONObject
import java.math.BigDecimal

data class GameHotZoneItem(
    val type: Int,
    val name: String, // 热区目标类型
    val score: Float, // 置信度
    val rect: RectF // 热区位置
) {
    companion object {
        @JvmStatic
        fun fromJsonObject(jsonObj: JSONObject?): GameHotZoneItem? {
            try {
                if (jsonObj == null) {
                    return null
                }
                // bbox entries 0 to 3 go to RectF left, top, right and bottom in that order, and
                // the array is looked up again for each index. BigDecimal.valueOf uses the
                // double's decimal string before toFloat, so 0.1 becomes BigDecimal("0.1") and
                // then 0.1f.
                return GameHotZoneItem(
                    type = jsonObj.getInt("labelId"),
                    name = jsonObj.getString("text"),
                    score = BigDecimal.valueOf(jsonObj.getDouble("score")).toFloat(),
                    rect = RectF(
                        BigDecimal.valueOf(jsonObj.getJSONArray("bbox").getDouble(0)).toFloat(),
                        BigDecimal.valueOf(jsonObj.getJSONArray("bbox").getDouble(1)).toFloat(),
                        BigDecimal.valueOf(jsonObj.getJSONArray("bbox").getDouble(2)).toFloat(),
                        BigDecimal.valueOf(jsonObj.getJSONArray("bbox").getDouble(3)).toFloat()
                    )
                )
            } catch (e: Exception) {
                // Every Exception is caught, not only JSONException, so a short bbox or a missing
                // key both end here.
                return null
            }
        }
    }
}
