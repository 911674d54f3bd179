/*
 * Pairs an online wallpaper with a separately held download record. Status flags come from that
 * record, while the downloaded state comes from the wrapped item's localPath.
 */
package com.oplus.wallpapers.model.bean

import com.oplus.wallpapers.model.download.DownloadInfo

/**
 * 包装OnlineWallpaper和DownloadStatus的数据类。
 *
 * @property info 包含线上壁纸信息的OnlineWallpaperItem对象。
 * @property downloadInfo 下载信息的DownloadInfo对象，可为null。
 */
data class OnlineWallpaperItemWithDownloadStatus(
    val info: OnlineWallpaperItem,
    val downloadInfo: DownloadInfo<String>? = null
) {

    val status: DownloadInfo.Status?
        get() = downloadInfo?.status

    val isSuccess: Boolean
        get() = DownloadInfo.Status.SUCCESS == status

    val isPaused: Boolean
        get() = DownloadInfo.Status.PAUSED == status

    /**
     * Reads this wrapper's downloadInfo, not info.downloadInfo, so its result can differ from the
     * wrapped item's own flag.
     */
    val isDownloading: Boolean
        get() = status?.let { DownloadInfo.isDownloading(it) } == true ||
                // 可能是真实的文件删除了，但是我们的下载数据没有删除,处理一下兼容问题
                (!info.isDownloaded && DownloadInfo.Status.SUCCESS == status)

    val isNotDownload: Boolean
        get() = !isDownload

    val isDownloaded: Boolean
        get() = info.isDownloaded

    val isDownload: Boolean
        get() = isDownloading || isDownloaded

}
