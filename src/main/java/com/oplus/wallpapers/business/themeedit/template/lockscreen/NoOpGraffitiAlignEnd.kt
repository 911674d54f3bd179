package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * No-op scale-end callback used in the align animation.
 */
internal object NoOpGraffitiAlignEnd : () -> Unit {
    /**
     * Empty: nothing runs after the align scale animation ends.
     */
    override fun invoke() {}
}
