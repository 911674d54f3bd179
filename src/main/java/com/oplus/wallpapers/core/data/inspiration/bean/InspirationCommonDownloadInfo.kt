/*
 * Wraps the download state of an inspiration entry and derives flags from it; an entry counts as
 * downloaded once wallpaper is non-empty.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import com.oplus.wallpapers.core.data.model.download.DownloadInfo

data class InspirationCommonDownloadInfo(
    val onlineThemeId: String?,
    val status: DownloadInfo.Status? = null,
    val isOnlineTheme: Boolean = false,
    val wallpaper: String = "",
    val progress: Int?,
) {
    fun isPaused(): Boolean = status == DownloadInfo.Status.PAUSED

    fun isDownloading(): Boolean {
        // A SUCCESS status with an empty wallpaper still reads as downloading.
        return (status != null && DownloadInfo.isDownloading(status)) || (!isDownloaded()) && (status == DownloadInfo.Status.SUCCESS)
    }

    fun isDownloaded(): Boolean = wallpaper.isNotEmpty()

    fun isSuccess() = status == DownloadInfo.Status.SUCCESS

    val needDownload: Boolean
        get() = !isDownloading() && !isDownloaded() && !isPaused() || status == DownloadInfo.Status.ERROR
}
