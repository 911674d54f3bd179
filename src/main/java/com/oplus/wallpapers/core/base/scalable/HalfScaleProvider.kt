/*
 * Singleton no-argument function that always returns 0.5f.
 */
package com.oplus.wallpapers.core.base.scalable

internal object HalfScaleProvider : () -> Float {
    override fun invoke(): Float {
        return 0.5f
    }
}
