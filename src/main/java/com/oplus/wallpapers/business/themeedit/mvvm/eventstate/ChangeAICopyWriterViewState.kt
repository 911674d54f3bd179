/*
 * Pairs a ChangeAICopyWriterStatus with ThemeViewStateArgs; a no-argument construction gives
 * EVENT_UNKNOWN and a newly built default ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

data class ChangeAICopyWriterViewState(
    val state: ChangeAICopyWriterStatus = ChangeAICopyWriterStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs(),
)
