/*
 * Singleton no-argument function that always returns 1f.
 */
package com.oplus.wallpapers.core.base.scalable

internal object UnitScaleProvider : () -> Float {
    override fun invoke(): Float {
        return 1f
    }
}
