/*
 * Sealed ThemeViewEvent subtypes for depth-effect state: switch flags, video matting start and
 * end, a cover depth bitmap, an other-screen check and a reset.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
sealed class ChangeDepthEvent : ThemeViewEvent() {
    data class DepthSwitchState(val depthSwitchOn: Boolean, val depthEnable: Boolean) :
        ChangeDepthEvent()

    data class VideoMattingStart(val currentItem: Int, val mainScreenState: Boolean) :
        ChangeDepthEvent()

    /**
     * Repeats the start event's fields and adds processRes, the result of the matting.
     */
    data class VideoMattingEnd(
        val currentItem: Int,
        val mainScreenState: Boolean,
        val processRes: Boolean
    ) : ChangeDepthEvent()

    data class CoverDepthRefresh(val depthBitmap: Bitmap) : ChangeDepthEvent()
    /**
     * The only subtype here with a var field.
     */
    data class OtherScreenDepthCheck(var update: Boolean) : ChangeDepthEvent()

    object DepthReset : ChangeDepthEvent()
}
