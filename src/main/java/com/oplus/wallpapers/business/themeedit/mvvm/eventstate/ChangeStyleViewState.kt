/*
 * Bundles a ChangeStyleStatus with the ThemeViewStateArgs that go with it.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs

/**
 * A no-argument instance holds EVENT_UNKNOWN and a newly built default args object.
 */
data class ChangeStyleViewState(
    val state: ChangeStyleStatus = ChangeStyleStatus.EVENT_UNKNOWN,
    val args: ThemeViewStateArgs = ThemeViewStateArgs()
)
