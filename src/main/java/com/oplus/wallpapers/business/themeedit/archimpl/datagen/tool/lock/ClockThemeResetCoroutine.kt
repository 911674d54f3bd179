/*
 * Resets the given clock's theme from a suspend run method.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.keyguard.OplusKeyguardStyleClock

class ClockThemeResetCoroutine(private val clock: OplusKeyguardStyleClock) {
    suspend fun run() {
        clock.theme.reset()
    }
}
