/*
 * Holds a photo frame mask's size and top margin for portrait and landscape, all defaulting to 0.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.photo

data class PhotoFrameMaskRect(
    val width: Int = 0,
    val height: Int= 0,
    val marginTop: Int= 0,
    val widthLand: Int= 0,
    val heightLand: Int= 0,
    val marginTopLand: Int= 0
)
