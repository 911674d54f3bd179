package com.oplus.wallpapers.business.themeedit.mvvm.event

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
sealed class ChangeDepthEvent : ThemeViewEvent() {
    data class ChangeDepthSwitchState(val isDepthSwitchOn: Boolean, val isDepthEnable: Boolean) :
        ChangeDepthEvent()

    data class OnVideoMattingStart(val currentItem: Int, val isMainScreenState: Boolean) :
        ChangeDepthEvent()

    /**
     * processRes carries the matting outcome; pair it with the OnVideoMattingStart of the same
     * currentItem and screen.
     */
    data class OnVideoMattingEnd(
        val currentItem: Int,
        val isMainScreenState: Boolean,
        val processRes: Boolean
    ) : ChangeDepthEvent()

    data class RefreshCoverDepth(val depthBitmap: Bitmap) : ChangeDepthEvent()
    data class CheckOtherScreenDepth(var update: Boolean) : ChangeDepthEvent()

    /**
     * Object, so ResetDepth needs no state and compares equal everywhere.
     */
    object ResetDepth : ChangeDepthEvent()
}
