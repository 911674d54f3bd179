/*
 * A callback that forwards each invocation to the receiver's showingDrawableDrawCallback.
 */
package com.oplus.wallpapers.core.ability.scalable

class DispatchDrawCallback(private val receiver: ScalableView) : () -> Unit {
    override fun invoke() {
        receiver.showingDrawableDrawCallback()
    }
}
