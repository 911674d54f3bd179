/*
 * A scale supplier that always returns 0.5, passable by class name as () -> Float.
 */
package com.oplus.wallpapers.core.ability.scalable

class HalfScaleProvider {
    companion object: () -> Float {
        override fun invoke(): Float {
            return 0.5f
        }
    }
}
