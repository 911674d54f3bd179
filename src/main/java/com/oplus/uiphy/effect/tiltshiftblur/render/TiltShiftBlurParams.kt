/*
 * Bundles a source bitmap with its blur type, caller arguments and lazily supplied blur, region
 * and layout-size arguments.
 */
package com.oplus.uiphy.effect.tiltshiftblur.render

import android.graphics.Bitmap
import com.oplus.uiphy.effect.tiltshiftblur.BlurType

data class TiltShiftBlurParams(
    val blurType: BlurType,
    val sourceImage: Bitmap,
    val customArgs: List<Any>,
    val blurArgs: Lazy<*>,
    val regionArgs: Lazy<*>,
    val layoutSizeArgs: Lazy<*>
)
