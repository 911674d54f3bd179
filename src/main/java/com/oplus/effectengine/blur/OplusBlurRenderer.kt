/*
 * Declares a blur renderer whose implementation class is named in the Implementation annotation;
 * setParam takes radius, brightness and a dither range.
 */
package com.oplus.effectengine.blur

import com.oplus.effectengine.EffectRenderer
import com.oplus.effectengine.annotation.Implementation

@Implementation(
    impClass = "com.oplus.effectengine.blur.OplusBlurRendererImp",
)
interface OplusBlurRenderer : EffectRenderer {
    fun setParam(
        radius: Float,
        brightness: Float = 1.0f,
        ditherMin: Float = 0.0f,
        ditherMax: Float = 0.0f
    )
}
