/*
 * Downloads a wallpaper item through the repository's download manager and returns that manager's
 * result as is.
 */
package com.oplus.wallpapers.core.data.model.online

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result

internal suspend fun OnlineWallpaperRepoImpl.downloadWallpaperJob(wallpaperItem: OnlineWallpaperItem): Result<Any> {
    return mDownloadManager.downloadResource(wallpaperItem)
}
