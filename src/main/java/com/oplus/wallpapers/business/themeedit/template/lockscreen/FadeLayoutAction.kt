/*
 * Animates the template's top container with the same arguments as the apply actions, then does
 * nothing further.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

class FadeLayoutAction(private val template: GraffitiLockscreenTemplate) : () -> Unit {

    override fun invoke() {
        template.animateScaleAndAlpha(
            template.getTopContainer()!!, 0.9f, 1f, 1f, 1f, EmptyLayoutEndAction
        )
    }
}
