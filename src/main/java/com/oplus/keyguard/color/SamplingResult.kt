/*
 * Per-area sampling output: the content rect, its saturation and brightness, and a pixel count.
 */
package com.oplus.keyguard.color

import android.graphics.Rect

data class SamplingResult(
        val samplingContentArea: Rect,
        val saturation: Float,
        val brightness: Float,
        val pixelCount: Int
)
