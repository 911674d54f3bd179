/*
 * Bundles an InitStatus with its ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * state falls back to EVENT_UNKNOWN when a caller passes only args by name.
 */
data class InitViewState(
    val state: InitStatus = InitStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
