/*
 * Pairs a transform matrix with a mutable width and height that default to zero.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.graphics.Matrix
import androidx.annotation.Keep

@Keep
data class OlivePlaySizeInfo(
    val matrix: Matrix,
    var width: Int = 0,
    var height: Int = 0
)
