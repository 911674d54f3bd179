package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.business.home.state.HomeLoadState
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result

/**
 * Send the no-space download error (code 7) with the data of the failed result.
 */
internal suspend fun HomeViewModel.emitNoSpaceDownloadError(result: Result<*>) {
    // The cast throws ClassCastException unless result is a Result.Error; code 7 goes out with
    // that error's data.
    singleStateChannel.send(
        HomeLoadState.Loaded(
            R.string.download_error,
            Result.Error(
                DownloadErrorCode.NO_SPACE,
                (result as Result.Error).data
            )
        )
    )
}
