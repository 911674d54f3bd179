package com.oplus.wallpapers.model.online.local

import com.oplus.wallpapers.model.bean.OnlineWallpaperItem

private const val TAG = "OnlineWallpaperLocalDao"

/**
 * Marks an item for manual download when its size exceeds the limit, e.g. a 6 MB file with a 5 MB
 * limit.
 */
internal fun updateManualDownloadFlag(
    item: OnlineWallpaperItem,
    fileSizeLimit: Long,
): OnlineWallpaperItem = when (fileSizeLimit) {
    // a negative limit never requires a manual download
    !in 0..Long.MAX_VALUE -> item.copy(isManualDownload = false)
    else -> item.copy(isManualDownload = item.fileSize > fileSizeLimit)
}
