/*
 * Kept mutable content width and height, both 0 by default.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

@Keep
data class MatrixContentInfo(
    var contentWidth: Int = 0,
    var contentHeight: Int = 0
)
