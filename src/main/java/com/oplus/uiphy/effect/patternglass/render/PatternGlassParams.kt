/*
 * Bundles the inputs for one pattern glass setup. Each per-kind argument is Lazy, so it is
 * computed on first access to value, and the blur and pattern kinds may yield null.
 */
package com.oplus.uiphy.effect.patternglass.render

import android.graphics.Bitmap

import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.PatternType

public data class PatternGlassParams(
    val patternType: PatternType,
    val sourceImage: Bitmap,
    val glassScale: Float,
    val customArgs: List<PatternArgs>,
    val blurArgs: Lazy<PatternArgs.Blur?>,
    val lightArgs: Lazy<PatternArgs.Light>,
    val glassArgs: Lazy<PatternArgs.Glass>,
    val layoutSizeArgs: Lazy<PatternArgs.LayoutSize>,
    val patternArgs: Lazy<PatternArgs.Pattern?>,
)
