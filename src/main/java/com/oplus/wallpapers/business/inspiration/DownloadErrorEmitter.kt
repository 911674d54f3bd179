/*
 * Sends one DownloadResultEffect over singleStateChannel that pairs the download_error string with
 * a Result.Error coded NO_NETWORK.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result

internal suspend fun InspirationViewModel.emitDownloadError() {
    this.singleStateChannel.send(InspirationViewModel.Effect.DownloadResultEffect(R.string.download_error,Result.Error(DownloadErrorCode.NO_NETWORK)))
}
