/*
 * Pushes Idle through the single-state channel, which may suspend the caller.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.business.home.state.HomeLoadState

/**
 * Send idle state.
 */
internal suspend fun HomeViewModel.emitIdleState() {
    singleStateChannel.send(HomeLoadState.Idle)
}
