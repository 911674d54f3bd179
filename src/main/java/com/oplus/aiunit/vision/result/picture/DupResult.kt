/*
 * Holds a threshold, a list of float feature vectors and a list of string groups. Either list may
 * be null.
 */
package com.oplus.aiunit.vision.result.picture

import java.util.Arrays

class DupResult(
    val threshold: Float = 0.0f,
    val featureList: List<FloatArray>? = null,
    val dupList: List<List<String>>? = null
) {
    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("DupResult[threshold:")
            .append(threshold)
            .append(", featureList:")
            .append(Arrays.toString(featureList?.toTypedArray()))
            .append(", dupList:")
            .append(Arrays.toString(dupList?.toTypedArray()))
            .append(']')
        return stringBuilder.toString()
    }
}
