/*
 * Declares the contract for online wallpaper data: listing wallpapers by category, looking one up
 * by id or name, and downloading, pausing and resuming wallpapers and their thumbnails. The
 * category listing comes in three forms, a CompletableFuture, LiveData and a suspend call, so
 * callers working with futures, observers or coroutines can all reach the same data.
 */
package com.oplus.wallpapers.core.data.model.online

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import java.util.concurrent.CompletableFuture

interface OnlineWallpaperRepo {
    fun getWallpapersAsync(category: OnlineWallpaperCategory): CompletableFuture<List<OnlineWallpaperItem>>
    fun getWallpapersObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>>
    fun getWallpapersWithDownloadStateObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItemWithDownloadStatus>>
    /**
     * Exposes download state as an observable map from String keys to DownloadInfo values.
     */
    fun getWallpaperDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>>
    fun getDownloadResult(): MutableLiveData<Result<Any>>
    /**
     * Unlike downloadWallpaper, this is not a suspend call and returns nothing, so callers get no
     * outcome from the call itself.
     */
    fun downWallpaperInAppScope(wallpaper: OnlineWallpaperItem)
    fun pauseDownloadWallpaper(id: String)
    fun resumeDownloadWallpaper(id: String)
    suspend fun getWallpapers(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>
    suspend fun getWallpaper(id: String): OnlineWallpaper?
    suspend fun updateThumbnailPath(wallpaperId: String, localPath: String)
    suspend fun downloadWallpaper(id: String): Result<Any>
    suspend fun getOnlineWallpapersRandom(refreshOrder: Boolean): List<OnlineWallpaperItem>
    suspend fun downloadThumbnail(wallpaper: OnlineWallpaperItem, context: Context)
    suspend fun getWallpaperByName(name: String): OnlineWallpaperItem?
    suspend fun refreshWallpaperData(context: Context)
}
