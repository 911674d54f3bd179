/*
 * Reports a failed download as a DownloadResultEffect with the download_error string and a
 * Result.Error coded NO_SPACE that carries the incoming error's data. The argument must be a
 * Result.Error, or the cast throws.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result

internal suspend fun InspirationViewModel.emitDownloadFailure(result: Result<OnlineThemeFile?>) {
    this.singleStateChannel.send(InspirationViewModel.Effect.DownloadResultEffect(R.string.download_error,Result.Error(DownloadErrorCode.NO_SPACE,(result as Result.Error<OnlineThemeFile?>).data)))
}
