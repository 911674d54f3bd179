/*
 * Turns a clock theme listener into a one-shot callback. Every show and hide notification is
 * ignored, and a "renderFinish" event passes the clock to the block.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.os.Bundle
import com.oplus.keyguard.ClockTheme.ClockThemeListener
import com.oplus.keyguard.OplusKeyguardStyleClock

class ClockRenderListener(
    private val block: (OplusKeyguardStyleClock) -> Unit,
    private val clock: OplusKeyguardStyleClock,
) : ClockThemeListener {

    override fun onHide() {}

    override fun onShow() {}

    override fun onHide2() {}

    override fun onShow2() {}

    override fun onHide3() {}

    override fun onShow3() {}

    override fun onEvent(playEvent: String?, bundle: Bundle?) {
        when (playEvent) {
            "renderFinish" -> {
                block.invoke(clock)
                // Unregistering after the block runs keeps later render events from invoking it
                // again.
                clock.theme.unregisterListener(this)
            }
        }
    }
}
