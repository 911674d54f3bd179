/*
 * A shared no-argument no-op callback, passable by class name as a lambda.
 */
package com.oplus.wallpapers.core.ability.scalable

class EmptyCallback {
    companion object: () -> Unit {
        override fun invoke() {

        }
    }
}
