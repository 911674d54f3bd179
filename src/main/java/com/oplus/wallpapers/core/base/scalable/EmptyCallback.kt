/*
 * Singleton no-argument function whose invocation has no effect.
 */
package com.oplus.wallpapers.core.base.scalable

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
