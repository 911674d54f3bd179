/*
 * A shared no-op (Boolean) -> Unit, passable by class name as a lambda.
 */
package com.oplus.wallpapers.core.ability.scalable

class BooleanNoOpCallback {
    companion object: (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {

        }
    }
}
