/*
 * A mutable motion-check result whose defaults are not below the threshold, 0.25 motion and a zero
 * frame size.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

data class DetectMotionResultBean(
    var isSmallThanThreshold: Boolean = false,
    var biggerMotion: Float = 0.25f,
    var frameWidth: Int = 0,
    var frameHeight: Int = 0,
)
