/*
 * Bundles a FashionStatus with its ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.FashionStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * Equality compares both state and args, so two instances that differ only in args are unequal.
 */
data class FashionViewState(
    val state: FashionStatus = FashionStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
