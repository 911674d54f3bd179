/*
 * Holds a crop rectangle and its scale, passed along with crop requests.
 */
package com.oplus.wallpapers.business.wearable.crop

import android.graphics.Rect

data class CropInfo(
    val area: Rect,
    val scale: Float
)
