/*
 * Implements the clock theme listener by ignoring every show and hide callback and acting only on
 * the event named renderFinish, which passes the stored clock to the callback.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.os.Bundle
import com.oplus.keyguard.ClockTheme.ClockThemeListener
import com.oplus.keyguard.OplusKeyguardStyleClock

/**
 * [ClockThemeListener] that hands the [OplusKeyguardStyleClock] to a callback
 * once its theme reports the "renderFinish" event.
 */
class RenderFinishListener(
    private val onRendered: (OplusKeyguardStyleClock) -> Unit,
    private val clock: OplusKeyguardStyleClock
) : ClockThemeListener {
    override fun onHide() {}
    override fun onShow() {}
    override fun onHide2() {}
    override fun onShow2() {}
    override fun onHide3() {}
    override fun onShow3() {}

    override fun onEvent(event: String?, args: Bundle?) {
        // Null or other event names are ignored, and args is never read.
        if (event == "renderFinish") {
            onRendered(clock)
            clock.theme.registerListener(this)
        }
    }
}
