package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * No-op scale-end callback used in the fixed scale animation.
 */
internal object NoOpFashionShowEndAlt : () -> Unit {
    /**
     * Empty: nothing runs after the fixed scale animation ends.
     */
    override fun invoke() {}
}
