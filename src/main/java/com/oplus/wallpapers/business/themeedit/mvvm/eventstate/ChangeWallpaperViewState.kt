/*
 * Bundles a ChangeWallpaperStatus with its ThemeViewStateArgs in one value.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * Being a data class, copy(state = ...) swaps the status while keeping the same args object.
 */
data class ChangeWallpaperViewState(
    val state: ChangeWallpaperStatus = ChangeWallpaperStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
