/*
 * Bridges a value animator to the flip-clock frame update, so each animation frame updates the
 * clock view's four tiles.
 */
package com.oplus.wallpapers.business.preview.utils

import android.animation.ValueAnimator
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import kotlin.jvm.internal.Ref

/**
 * The same Ref holders are passed on every frame, so values written into them carry over to later
 * frames and stay visible to whoever created them.
 */
class ClockUpdateListener(
    private val clockView: LockedScreenClockView,
    private val firstTilePos: Ref.FloatRef,
    private val secondTilePos: Ref.FloatRef,
    private val thirdTilePos: Ref.FloatRef,
    private val fourthTilePos: Ref.FloatRef,
    private val firstTileStartFrame: Ref.IntRef,
    private val secondTileStartFrame: Ref.IntRef,
    private val thirdTileStartFrame: Ref.IntRef,
    private val fourthTileStartFrame: Ref.IntRef
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        PreviewAnimationUtils.updateFlipClockFrame(
            clockView, firstTilePos, secondTilePos,
            thirdTilePos, fourthTilePos, firstTileStartFrame, secondTileStartFrame, thirdTileStartFrame,
            fourthTileStartFrame, animation
        )
    }
}
