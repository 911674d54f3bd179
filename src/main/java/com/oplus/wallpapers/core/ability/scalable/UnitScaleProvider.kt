/*
 * A scale supplier that always returns 1.0, passable by class name as () -> Float.
 */
package com.oplus.wallpapers.core.ability.scalable

class UnitScaleProvider {
    companion object: () -> Float {
        override fun invoke(): Float {
            return 1.0f
        }
    }
}
