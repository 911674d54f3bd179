/*
 * Shared no-argument action whose invoke does nothing at all.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

internal val NoOpAction = object : () -> Unit {
    override fun invoke() {}
}
