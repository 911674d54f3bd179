/*
 * Pushes a Loaded state with the download-error string and no result through the single-state
 * channel.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.state.HomeLoadState

/**
 * Send download error without result.
 */
internal suspend fun HomeViewModel.emitDownloadErrorWithoutResult() {
    singleStateChannel.send(HomeLoadState.Loaded(R.string.download_error, null))
}
