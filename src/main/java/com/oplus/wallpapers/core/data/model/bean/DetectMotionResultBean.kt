/*
 * Motion check result holding a threshold flag, the larger motion value and the frame size.
 */
package com.oplus.wallpapers.core.data.model.bean

data class DetectMotionResultBean(
    var isSmallThanThreshold: Boolean = false,
    var biggerMotion: Float = 0.25f,
    var frameWidth: Int = 0,
    var frameHeight: Int = 0
)
