/*
 * Gives two distinct Int codes to compare against the apply-state values.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

/**
 * Values of the aggregator's "apply" state (ViewModelAggregator.addApplyObserver): the theme was applied
 * on the main screen or on the auxiliary (outer) screen.
 */
internal object ScreenEvents {
    /**
     * As const vals, these are inlined at compile time and can serve as when branch conditions.
     */
    const val EVENT_APPLY_MAIN_SCREEN = 1
    const val EVENT_APPLY_AUXILIARY_SCREEN = 2
}
