/*
 * Declares a blur renderer whose implementation class is named in the Implementation annotation;
 * setParam takes an integer radius with per-axis offsets and a zoom flag, and one overload also
 * takes brightness and a dither range.
 */
package com.oplus.effectengine.blur

import com.oplus.effectengine.EffectRenderer
import com.oplus.effectengine.annotation.Implementation

@Implementation(
    impClass = "com.oplus.effectengine.blur.OplusGaussianBlurRendererImpl",
)
interface OplusGaussianBlurRenderer : EffectRenderer {

    fun setParam(
        radius: Int,
        offsetX: Int = 1,
        offsetY: Int = 1,
        enableZoomOptimization: Boolean = false,
        brightness: Float = 1.0f,
        ditherMin: Float = 0.0f,
        ditherMax: Float = 0.0f,
    )

    fun setParam(
        radius: Int,
        offsetX: Int = 1,
        offsetY: Int = 1,
        enableZoomOptimization: Boolean = false,
    )
}
