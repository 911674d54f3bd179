// Stand-in for the maker's UI library class COUINestedScrollView: an AndroidX NestedScrollView with timed smooth scrolls.
package com.garberex.appcompat.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import androidx.core.widget.NestedScrollView

open class COUINestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /** Smoothly scrolls to ([x], [y]) over [durationMs]. */
    fun o(x: Int, y: Int, durationMs: Int) = smoothScrollTo(x, y, durationMs)

    /** Smoothly scrolls by ([dx], [dy]) over [durationMs]. */
    fun m(dx: Int, dy: Int, durationMs: Int) = smoothScrollTo(scrollX + dx, scrollY + dy, durationMs)

    /** Whether touch events still go to children during an over-scroll (this stand-in never over-scrolls, so they always do). */
    var isDispatchEventWhileOverScrolling = false
        private set

    fun setDispatchEventWhileOverScrolling(dispatch: Boolean) {
        isDispatchEventWhileOverScrolling = dispatch
    }

    private var vibratorEnabled = false

    /** When on, a scroll that stops at the top or bottom edge gives a haptic tick. */
    fun setEnableVibrator(enable: Boolean) {
        vibratorEnabled = enable
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (vibratorEnabled && clampedY && scrollY != this.scrollY) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }
}
