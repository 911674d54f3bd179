/*
 * Declares the operations for downloading online wallpaper resources: start, pause, resume, cancel
 * and list the IDs in progress. It also exposes per-key download progress as an observable
 * LiveData map of DownloadInfo.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import androidx.lifecycle.LiveData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo

interface WallpaperDownloadManager {

    val resourceDownloadInfo: LiveData<Map<String, DownloadInfo<String>>>

    suspend fun downloadResource(wallpaper: OnlineWallpaperItem): Result<Any>

    suspend fun pauseDownload(wallpaper: OnlineWallpaperItem)

    suspend fun resumeDownload(wallpaper: OnlineWallpaperItem)

    suspend fun cancelDownload(wallpapers: List<OnlineWallpaper>)

    suspend fun getDownloadingWallpaperIds(): Set<String>
}
