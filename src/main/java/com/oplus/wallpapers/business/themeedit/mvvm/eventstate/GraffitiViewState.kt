/*
 * Bundles a GraffitiStatus with its ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.GraffitiStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * Each default-constructed instance builds its own ThemeViewStateArgs, so instances never share a
 * default args object.
 */
data class GraffitiViewState(
    val state: GraffitiStatus = GraffitiStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
