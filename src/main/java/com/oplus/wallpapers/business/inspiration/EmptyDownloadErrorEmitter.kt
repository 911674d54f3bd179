/*
 * Sends a DownloadResultEffect with the download_error string and no result attached.
 */
package com.oplus.wallpapers.business.inspiration

internal suspend fun InspirationViewModel.emitEmptyDownloadError() {
    this.singleStateChannel.send(InspirationViewModel.Effect.DownloadResultEffect(R.string.download_error,null))
}
