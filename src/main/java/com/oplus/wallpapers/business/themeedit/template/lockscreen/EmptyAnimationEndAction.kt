/*
 * Shared no-op end callback for animations that need no follow-up.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

object EmptyAnimationEndAction : () -> Unit {

    override fun invoke() {}
}
