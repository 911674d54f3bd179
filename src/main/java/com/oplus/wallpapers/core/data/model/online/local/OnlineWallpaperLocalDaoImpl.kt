package com.oplus.wallpapers.core.data.model.online.local

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

private const val TAG = "OnlineWallpaperLocalDao"

/**
 * 文件大小超过限制时需要手动下载；限制为负数时不需要
 */
private fun OnlineWallpaperItem.updateManualDownloadFlag(fileSizeLimit: Long) =
    if (fileSizeLimit < 0) {
        copy(
            isManualDownload = false
        )
    } else {
        // Manual download only when the size is strictly larger than the limit; a file exactly at
        // the limit still loads automatically.
        copy(
            isManualDownload = fileSize > fileSizeLimit
        )
    }
