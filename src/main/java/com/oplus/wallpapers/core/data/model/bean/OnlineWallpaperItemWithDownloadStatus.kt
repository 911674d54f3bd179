/*
 * Wraps an online wallpaper with its optional download record; the item's own flag decides
 * downloaded, while the record's status decides the rest.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.oplus.wallpapers.core.data.model.download.DownloadInfo

data class OnlineWallpaperItemWithDownloadStatus(
    val info: OnlineWallpaperItem,
    val downloadInfo: DownloadInfo<String>? = null
) {

    val status: DownloadInfo.Status? get() = downloadInfo?.status

    fun isDownload() = isDownloading() || isDownloaded()

    fun isDownloaded() = info.isDownloaded

    fun isNotDownload() = !isDownload()

    /**
     * A SUCCESS status still counts as downloading until the item itself reports downloaded.
     */
    fun isDownloading() = (status?.let { DownloadInfo.isDownloading(it) } == true
        || (!info.isDownloaded && status == DownloadInfo.Status.SUCCESS))

    fun isPaused() = status == DownloadInfo.Status.PAUSED

    fun isSuccess() = status == DownloadInfo.Status.SUCCESS

}
