/*
 * Holds a content width and height, both zero unless parsed from stored JSON.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import androidx.annotation.Keep

@Keep
data class MatrixContentInfo(
    var contentWidth: Int = 0,
    var contentHeight: Int = 0
)
