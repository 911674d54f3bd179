/*
 * Pairs a ChangeDepthStatus with ThemeViewStateArgs; a no-argument construction gives
 * EVENT_UNKNOWN and a newly built default ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

data class ChangeDepthViewState(
    val state: ChangeDepthStatus = ChangeDepthStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs(),
)
