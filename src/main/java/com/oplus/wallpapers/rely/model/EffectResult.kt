/*
 * Holds the bitmap an effect produced; null by default.
 */
package com.oplus.wallpapers.rely.model

import android.graphics.Bitmap

data class EffectResult(
    val effectBitmap: Bitmap? = null
)
