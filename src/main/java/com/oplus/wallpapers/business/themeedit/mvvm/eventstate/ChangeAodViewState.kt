/*
 * Pairs a ChangeAodStatus with ThemeViewStateArgs; a no-argument construction gives EVENT_UNKNOWN
 * and a newly built default ThemeViewStateArgs.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

data class ChangeAodViewState(
    val state: ChangeAodStatus = ChangeAodStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs(),
)
