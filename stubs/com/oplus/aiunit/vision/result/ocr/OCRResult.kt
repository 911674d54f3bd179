// Stand-in for the maker's AI unit vision SDK class OCRResult: text lines of an OCR run, read from the service's JSON.
package com.oplus.aiunit.vision.result.ocr

import org.json.JSONObject

class OCRResult() {
    var angle: Double = 0.0
    var items: Array<OCRItem?>? = null

    /** {"angle":..,"items":[{"text":..,"rect":[..]}]}; a missing or broken JSON gives an empty result. */
    constructor(json: String?) : this() {
        val obj = runCatching { JSONObject(json ?: return@runCatching null) }.getOrNull() ?: return
        angle = obj.optDouble("angle", 0.0)
        val array = obj.optJSONArray("items") ?: return
        items = Array(array.length()) { i ->
            array.optJSONObject(i)?.let { item ->
                OCRItem().apply {
                    text = item.optString("text")
                    rect = item.optJSONArray("rect")?.let { r -> DoubleArray(r.length()) { r.optDouble(it) } }
                }
            }
        }
    }
}
