/*
 * Contract for one download, driven by suspending control calls and observed through LiveData.
 */
package com.oplus.wallpapers.model.download

import androidx.lifecycle.LiveData

interface DownloadHandler<T> {
    val downloadInfo: LiveData<DownloadInfo<T>>

    suspend fun start()

    suspend fun pause()

    suspend fun resume()

    suspend fun cancel()

    fun release(cancelAbleJob: Boolean)
}
