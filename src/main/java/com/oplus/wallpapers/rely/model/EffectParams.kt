/*
 * Carries an effect Type with its source bitmap and BlurParams.
 */
package com.oplus.wallpapers.rely.model

import android.graphics.Bitmap

data class EffectParams(
    val type: Type,
    val sourceImage: Bitmap,
    val blurParams: BlurParams
)
