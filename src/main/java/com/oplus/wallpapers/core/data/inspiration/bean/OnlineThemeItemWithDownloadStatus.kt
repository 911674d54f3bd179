/*
 * Wraps an online theme item with an optional download record and derives download-state checks
 * from both. A missing record means there is no status.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import com.oplus.wallpapers.core.data.model.download.DownloadInfo

data class OnlineThemeItemWithDownloadStatus(
    val info: OnlineThemeItem,
    val downloadInfo: DownloadInfo<String>? = null,
) {
    val status: DownloadInfo.Status?
        get() = downloadInfo?.status

    fun isDownloaded(): Boolean {
        return info.isDownloaded()
    }

    fun isDownloading(): Boolean {
        val status = this.status
        // Counts as downloading while the record reports an in-progress state. It also counts when
        // the record reports SUCCESS but the item itself is not yet marked downloaded.
        return (status != null && true == DownloadInfo.isDownloading(status)) || (!info.isDownloaded() && DownloadInfo.Status.SUCCESS == status)
    }

    fun isNotDownload(): Boolean {
        return !isDownloading() && !isDownloaded()
    }

    fun isPaused(): Boolean {
        return DownloadInfo.Status.PAUSED == this.status
    }

    fun isSuccess(): Boolean {
        return DownloadInfo.Status.SUCCESS == this.status
    }
}
