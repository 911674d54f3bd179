/*
 * Pushes a Loaded state pairing the download-error string with an Error result tagged NO_NETWORK.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.state.HomeLoadState
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result

/**
 * Send the no-network download error (code 6).
 */
internal suspend fun HomeViewModel.emitNoNetworkDownloadError() {
    // Unlike the result-less variant, observers here receive an error code to branch on.
    singleStateChannel.send(
        HomeLoadState.Loaded(
            R.string.download_error,
            Result.Error<Nothing>(DownloadErrorCode.NO_NETWORK)
        )
    )
}
