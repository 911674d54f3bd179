/*
 * Singleton (Boolean) -> Unit function that ignores its argument.
 */
package com.oplus.wallpapers.core.base.scalable

internal object BooleanNoOpCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
