/*
 * Downloads an additional wallpaper item through the repository's download manager and returns
 * that manager's result as is.
 */
package com.oplus.wallpapers.core.data.model.online

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result

internal suspend fun OnlineWallpaperRepoImpl.downloadAdditionalJob(yellowPaperItem: OnlineWallpaperItem): Result<Any> {
    return mDownloadManager.downloadResource(yellowPaperItem)
}
