/*
 * Parses the service's near-duplicate output into a DupResult holding a threshold, feature vectors
 * and groups of duplicate tags. Feature and duplicate lists are parsed in separate try blocks, so
 * a failure in one is logged and leaves the other intact. Only unparsable top-level JSON makes the
 * result null.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.DupResult
import org.json.JSONObject

class DupOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    /**
     * 获取近似图去重结果
     * @return 近似图阈值信息
     */
    fun getResult(): DupResult? {
        val json = getJsonResult() ?: return null
        try {
            val jsonObj = JSONObject(json)
            // optDouble gives NaN when "threshold" is missing or not a number, so the result then
            // carries a NaN threshold.
            val tmpThreshold = jsonObj.optDouble("threshold").toFloat()
            val tmpFeatures = ArrayList<FloatArray>()
            val tmpDups = ArrayList<List<String>>()

            // If an entry is not an array, optJSONArray returns null and the length call throws;
            // the loop stops, and vectors parsed before that entry are kept.
            try { // 特征列表
                val arrFeatures = jsonObj.optJSONArray("featureList")
                if (arrFeatures != null) {
                    for (index in 0 until arrFeatures.length()) {
                        val arrFea = arrFeatures.optJSONArray(index)
                        val features = FloatArray(arrFea.length())
                        for (i in 0 until arrFea.length()) {
                            features[i] = arrFea.optDouble(i).toFloat()
                        }
                        tmpFeatures.add(features)
                    }
                }
            } catch (e: Exception) {
                Logger.e("DupOutputSlot", "getResult parse featureList failed! ${e.message}")
            }

            // Each inner array is one group of tags; for example [["a","b"],["c","d","e"]] gives
            // two groups of two and three tags.
            try { // 去重结果
                val arrDups = jsonObj.optJSONArray("dupList")
                if (arrDups != null) {
                    for (index in 0 until arrDups.length()) {
                        val arrDInOut = arrDups.optJSONArray(index)
                        val dupList = ArrayList<String>()
                        for (i in 0 until arrDInOut.length()) {
                            dupList.add(arrDInOut.optString(i))
                        }
                        tmpDups.add(dupList)
                    }
                }
            } catch (e: Exception) {
                Logger.e("DupOutputSlot", "getResult parse dupList failed! ${e.message}")
            }

            // Either list may be empty or partly filled here, according to how far its own parsing
            // got.
            return DupResult(tmpThreshold, tmpFeatures, tmpDups)
        } catch (e: Exception) {
            return null
        }
    }

    companion object
}
