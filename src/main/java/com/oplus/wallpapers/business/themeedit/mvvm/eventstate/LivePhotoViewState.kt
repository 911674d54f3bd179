/*
 * Bundles a LivePhotoStatus with its ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * Destructuring as val (state, args) yields the status first, then the args, following declaration
 * order.
 */
data class LivePhotoViewState(
    val state: LivePhotoStatus = LivePhotoStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
