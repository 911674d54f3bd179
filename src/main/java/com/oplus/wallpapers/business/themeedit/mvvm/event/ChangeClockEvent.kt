/*
 * Sealed ThemeViewEvent subtypes for clock editing: two carry a clock view with an Int transform
 * target, and one resets.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

import com.oplus.keyguard.OplusKeyguardStyleClock

@Keep
sealed class ChangeClockEvent: ThemeViewEvent() {
    /**
     * 更新Clock 自身的View
     */
    data class ClockChanged(
        var clockView: OplusKeyguardStyleClock,
        var transformTarget: Int
    ) : ChangeClockEvent()

    /**
     * Has the same fields as ClockChanged, but as a distinct data class it never equals a
     * ClockChanged with equal fields.
     */
    data class ClockChangedOther(
        var clockView: OplusKeyguardStyleClock,
        var transformTarget: Int
    ) : ChangeClockEvent()

    object ClockReset : ChangeClockEvent()
}
