/*
 * Singleton no-argument function that does nothing when invoked.
 */
package com.oplus.wallpapers.core.base.scalable

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
