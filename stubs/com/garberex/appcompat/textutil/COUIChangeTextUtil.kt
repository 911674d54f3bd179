// Stand-in for the maker's UI library class COUIChangeTextUtil: caps a text size's growth with the font scale.
package com.garberex.appcompat.textutil

object COUIChangeTextUtil {
    private val MAX_SCALES = floatArrayOf(1.0f, 1.0f, 1.1f, 1.25f, 1.45f, 1.65f)

    /** [textSize] (already scaled by [fontScale]) limited to the largest scale of [level]. */
    @JvmStatic
    fun getSuitableFontSize(textSize: Float, fontScale: Float, level: Int): Float {
        if (fontScale <= 0f) return textSize
        val maxScale = MAX_SCALES[level.coerceIn(0, MAX_SCALES.size - 1)]
        return if (fontScale > maxScale) textSize / fontScale * maxScale else textSize
    }
}
