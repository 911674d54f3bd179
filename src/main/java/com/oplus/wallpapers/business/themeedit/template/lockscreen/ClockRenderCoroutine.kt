/*
 * Prepares a keyguard clock for the template: ClockEditExt sets it up with the view model's
 * current clock style and the template context, then the clock's theme is reset.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ClockEditExt

internal suspend fun PhotoFrameLockscreenTemplate.createAndRenderClock(
    clock: OplusKeyguardStyleClock,
    onRendered: (OplusKeyguardStyleClock) -> Unit
) {
    ClockEditExt.setupClock(
        clock,
        viewModel,
        viewModel.getClockStyle(),
        context = getTemplateContext()
    )

    val listener = RenderFinishListener(
        onRendered = onRendered,
        clock = clock
    )
    clock.theme.unregisterListener(listener)
    clock.theme.reset()
}
