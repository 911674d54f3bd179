package com.oplus.uiphy.effect.tiltshiftblur.render

import android.graphics.Bitmap
import com.oplus.uiphy.effect.tiltshiftblur.BlurType

/**
 * Only sourceImage and blurType/customArgs are read here; the lazy argument lists defer their cost
 * until a technology needs them.
 */
data class TiltShiftBlurParams(
    val blurType: BlurType,
    val sourceImage: Bitmap,
    val customArgs: List<*>,
    val blurArgs: Lazy<List<*>>,
    val regionArgs: Lazy<List<*>>,
    val layoutSizeArgs: Lazy<List<Float>>
)
