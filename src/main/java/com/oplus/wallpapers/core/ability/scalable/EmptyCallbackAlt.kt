/*
 * A second shared no-argument no-op, passable by class name as a lambda.
 */
package com.oplus.wallpapers.core.ability.scalable

class EmptyCallbackAlt {
    companion object: () -> Unit {
        override fun invoke() {

        }
    }
}
