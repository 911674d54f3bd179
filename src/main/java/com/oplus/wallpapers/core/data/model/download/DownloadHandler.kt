/*
 * Controls one download: suspend calls drive it, and its status and progress are published as
 * LiveData.
 */
package com.oplus.wallpapers.core.data.model.download

import androidx.lifecycle.LiveData

interface DownloadHandler<T> {
    val downloadInfo: LiveData<DownloadInfo<T>>

    suspend fun start()

    suspend fun resume()

    suspend fun pause()

    suspend fun cancel()

    fun release(cancelFirst: Boolean)
}
