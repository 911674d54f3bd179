/*
 * Shared no-op end callback for FadeLayoutAction's top container animation.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

object EmptyLayoutEndAction : () -> Unit {

    override fun invoke() {}
}
