package com.oplus.wallpapers.model.online.remote

import androidx.lifecycle.LiveData
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.Result
import com.oplus.wallpapers.model.download.DownloadInfo

/**
 * The contract of download manager.
 */
interface WallpaperDownloadManager {
    /**
     * Get state of the resources downloading.
     */
    fun getResourceDownloadInfo() : LiveData<Map<String, DownloadInfo<String>>>

    /**
     * Request download from network.
     *
     * @param wallpaper         The wallpaper info.
     * @return result of enqueue download.
     */
    suspend fun downloadResource(wallpaper: OnlineWallpaperItem): Result<Any>

    /**
     * Pause download.
     *
     * @param wallpaper         The wallpaper info.
     */
    suspend fun pauseDownload(wallpaper: OnlineWallpaperItem)

    /**
     * Resume download.
     *
     * @param wallpaper     The wallpaper info to resume.
     */
    suspend fun resumeDownload(wallpaper: OnlineWallpaperItem)

    /**
     * Get the identities set of downloading wallpaper items.
     *
     * @return Set of downloading wallpaper ids.
     */
    suspend fun getDownloadingWallpaperIds() : Set<String>

    /**
     * Cancel download specify wallpaper resource tasks.
     *
     * @param toDelWallpapers  The wallpapers list will be deleted.
     */
    suspend fun cancelDownload(toDelWallpapers: List<OnlineWallpaper>)
}
