/*
 * Implements the online repository with nothing behind it. Reads return empty lists, empty maps or
 * null, commands do nothing, and the direct download returns Result.Error(4). Callers reach it
 * through a companion singleton held by InstanceHolder, so code written against
 * OnlineWallpaperRepo runs without any network or download work.
 */
package com.oplus.wallpapers.model.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.model.bean.Result
import com.oplus.wallpapers.model.download.DownloadInfo

import java.util.concurrent.CompletableFuture

import util.InstanceHolder

class OnlineWallpaperRepoDisableImpl : OnlineWallpaperRepo {

    companion object {
        private val mInstance = InstanceHolder<OnlineWallpaperRepoDisableImpl>()

        val instance: OnlineWallpaperRepoDisableImpl
            get() = mInstance.getSingletonInstance { OnlineWallpaperRepoDisableImpl() }
    }

    override suspend fun getOnlineWallpapersRandom(random: Boolean) = emptyList<OnlineWallpaperItem>()

    override suspend fun getWallpapers(category: OnlineWallpaperCategory) = emptyList<OnlineWallpaperItem>()

    /**
     * This future is already completed with an empty list, so callers that wait on it get the
     * empty value right away.
     */
    override fun getWallpapersAsync(category: OnlineWallpaperCategory) = CompletableFuture.completedFuture<List<OnlineWallpaperItem>>(emptyList())

    /**
     * Each call builds a new LiveData that already holds an empty list, so an observer gets one
     * empty emission and nothing after it.
     */
    override fun getWallpapersObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>> =
        MutableLiveData(emptyList<OnlineWallpaperItem>())

    override fun getWallpapersWithDownloadStateObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItemWithDownloadStatus>> =
        MutableLiveData(emptyList<OnlineWallpaperItemWithDownloadStatus>())

    override fun getWallpaperDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> =
        MutableLiveData(emptyMap<String, DownloadInfo<String>>())

    /**
     * This and the other commands below, including the pause and resume download controls, return
     * at once and change no state.
     */
    override suspend fun refreshWallpaperData() {
    }

    override suspend fun updateThumbnailPath(id: String, thumbnailLocalPath: String) {
    }

    override fun downWallpaperInAppScope(id: String) {
    }

    override suspend fun getWallpaper(id: String): OnlineWallpaper? = null

    override fun pauseDownloadWallpaper(id: String) {
    }

    override fun resumeDownloadWallpaper(id: String) {
    }

    /**
     * Each call returns a new LiveData with no value, so observers are never called unless the
     * caller sets it.
     */
    override fun getDownloadResult() = MutableLiveData<Result<Any>>()

    /**
     * The only member that reports a failure instead of an empty value; callers get Result.Error
     * rather than a pending download.
     */
    override suspend fun downloadWallpaper(id: String): Result<Any> = Result.Error(4)
}
