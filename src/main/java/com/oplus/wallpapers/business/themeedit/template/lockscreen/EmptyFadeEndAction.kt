/*
 * Shared no-op end callback passed after the texture change animation.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

object EmptyFadeEndAction : () -> Unit {

    override fun invoke() {}
}
