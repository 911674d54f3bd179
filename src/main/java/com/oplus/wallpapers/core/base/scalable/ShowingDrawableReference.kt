/*
 * Function object that forwards each invocation to showingDrawableDrawCallback on the given
 * ScalableView.
 */
package com.oplus.wallpapers.core.base.scalable

internal class ShowingDrawableReference(private val receiver: ScalableView) : () -> Unit {
    override fun invoke() {
        receiver.showingDrawableDrawCallback()
    }
}
