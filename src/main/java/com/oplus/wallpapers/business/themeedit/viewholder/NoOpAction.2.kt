package com.oplus.wallpapers.business.themeedit.viewholder

/**
 * Does nothing when invoked, for callers that require a Function0.
 */
internal class NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
