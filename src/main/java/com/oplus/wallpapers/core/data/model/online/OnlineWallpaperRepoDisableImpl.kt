/*
 * Implements the online wallpaper repository with no data behind it: every list or map it hands
 * out is empty, every lookup returns null, every action does nothing, and downloadWallpaper
 * answers with a FIND_NO_WALLPAPER error. One shared instance is created lazily by the companion's
 * instance getter. No state is kept, so its methods may be called in any order.
 */
package com.oplus.wallpapers.core.data.model.online

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import java.util.concurrent.CompletableFuture

// No-op repository used when online wallpapers are disabled.
class OnlineWallpaperRepoDisableImpl : OnlineWallpaperRepo {
    companion object {
        private val mInstance = ValueHolder<OnlineWallpaperRepoDisableImpl>()

        val instance: OnlineWallpaperRepoDisableImpl
            get() {
                var value = mInstance.getValue()
                if (value == null) {
                    // Reads again after taking the lock on mInstance, so a thread that waited on
                    // the lock uses the instance stored by the thread before it instead of
                    // creating a second one.
                    synchronized(mInstance) {
                        value = mInstance.getValue()
                        if (value == null) {
                            value = OnlineWallpaperRepoDisableImpl()
                            mInstance.setValue(value)
                        }
                    }
                }
                // The cast is needed because value is a var reassigned inside the synchronized
                // lambda, which stops Kotlin from smart-casting it to non-null; by this point it
                // has been set on every path.
                return value as OnlineWallpaperRepoDisableImpl
            }
    }

    override fun getWallpapersAsync(category: OnlineWallpaperCategory): CompletableFuture<List<OnlineWallpaperItem>> {
        // Already completed with an empty list, so get() or join() returns at once and attached
        // callbacks run.
        return CompletableFuture.completedFuture(emptyList())
    }

    override fun getWallpapersObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>> {
        // A new holder is built on each call, already holding an empty list, so an observer
        // receives that list once it becomes active.
        return MutableLiveData(emptyList())
    }

    override fun getWallpapersWithDownloadStateObservable(
        category: OnlineWallpaperCategory
    ): LiveData<List<OnlineWallpaperItemWithDownloadStatus>> {
        return MutableLiveData(emptyList())
    }

    override fun getWallpaperDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> {
        return MutableLiveData(emptyMap())
    }

    override fun getDownloadResult(): MutableLiveData<Result<Any>> {
        // Unlike the other observables, this one starts with no value, so its observers get
        // nothing until a caller sets one.
        return MutableLiveData()
    }

    override fun downWallpaperInAppScope(wallpaper: OnlineWallpaperItem) {

    }

    override fun pauseDownloadWallpaper(id: String) {

    }

    override fun resumeDownloadWallpaper(id: String) {

    }

    override suspend fun getWallpapers(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        return listOf()
    }

    override suspend fun getWallpaper(id: String): OnlineWallpaper? {
        return null
    }

    override suspend fun updateThumbnailPath(wallpaperId: String, localPath: String) {

    }

    override suspend fun downloadWallpaper(id: String): Result<Any> {
        // Reports failure as a Result.Error rather than throwing, so callers take their usual
        // error path.
        return Result.Error(DownloadErrorCode.FIND_NO_WALLPAPER)
    }

    override suspend fun getOnlineWallpapersRandom(refreshOrder: Boolean): List<OnlineWallpaperItem> {
        return listOf()
    }

    override suspend fun downloadThumbnail(wallpaper: OnlineWallpaperItem, context: Context) {

    }

    override suspend fun getWallpaperByName(name: String): OnlineWallpaperItem? {
        return null
    }

    override suspend fun refreshWallpaperData(context: Context) {

    }
}
