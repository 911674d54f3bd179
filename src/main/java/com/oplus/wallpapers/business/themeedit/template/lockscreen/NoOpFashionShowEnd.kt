package com.oplus.wallpapers.business.themeedit.template.lockscreen

/**
 * No-op scale-end callback used in the show animation.
 */
internal object NoOpFashionShowEnd : () -> Unit {
    /**
     * Empty: nothing runs after the show scale animation ends.
     */
    override fun invoke() {}
}
