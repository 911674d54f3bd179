package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * No-op scale-end callback used in the font animation.
 */
internal object NoOpGraffitiTextEnd : () -> Unit {
    /**
     * Empty: nothing runs after the font scale animation ends.
     */
    override fun invoke() {}
}
