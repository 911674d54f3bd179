/*
 * A repository that serves online wallpaper lists and downloads them, drawing on a remote source,
 * an in-memory cache, a local DAO and a download manager. The ONLINE category is read from the
 * cache, which is filled from a random DAO query. Other categories come straight from the DAO in
 * time order. A refresh fetches the remote list and the file size limits at the same time, writes
 * them to the DAO, cancels downloads for the entries the DAO update returns, and then rebuilds the
 * cache. Downloads look an item up in the DAO, hand it to the download manager and, for ONLINE
 * items, write the re-read row back into the cache.
 */
package com.oplus.wallpapers.model.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.oplus.wallpapers.model.SingletonProvider
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.model.bean.Result
import com.oplus.wallpapers.model.download.DownloadInfo
import com.oplus.wallpapers.model.online.cache.CacheOnlineWallpaperDataSource
import com.oplus.wallpapers.model.online.local.OnlineWallpaperLocalDao
import com.oplus.wallpapers.model.online.remote.GetWallpaperContract
import com.oplus.wallpapers.model.online.remote.RemoteOnlineWallpaperDataSource
import com.oplus.wallpapers.model.online.remote.WallpaperDownloadManager

import utils.ExclusiveRunner
import utils.InstanceHolder
import utils.Logger

import java.util.EnumSet
import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.future.future

/**
 * The constructor is private, so instances come only from getInstance, which hands creation to
 * InstanceHolder.
 */
class OnlineWallpaperRepoImpl private constructor(
    private val mRemoteWallpaperSource: RemoteOnlineWallpaperDataSource,
    private val mCacheWallpaperSource: CacheOnlineWallpaperDataSource,
    private val mOnlineWallpaperDao: OnlineWallpaperLocalDao,
    private val mDownloadManager: WallpaperDownloadManager,
    private val mIOWorkDispatcher: CoroutineDispatcher,
) : OnlineWallpaperRepo {

    /**
     * Used to guarantee that [refreshWallpaperData] runs only once at a time
     */
    private val mRefreshDataRunner = ExclusiveRunner<Unit>()

    /**
     * Receives every result of downWallpaperInAppScope, failures included. Because it is filled
     * with postValue from a background thread, an observer may see only the latest of several
     * quick results.
     */
    private val mResults: MutableLiveData<Result<Any?>> = MutableLiveData()

    companion object {
        private const val TAG = "OnlineWallpaperRepo"

        private val mInstance =
            InstanceHolder<OnlineWallpaperRepoImpl>()

        fun getInstance(
            remoteSource: RemoteOnlineWallpaperDataSource,
            cacheWallpaperSource: CacheOnlineWallpaperDataSource,
            onlineWallpaperDao: OnlineWallpaperLocalDao,
            downloadManager: WallpaperDownloadManager,
            ioWorkDispatcher: CoroutineDispatcher,
        ): OnlineWallpaperRepoImpl {
            // The lambda only describes how to build the repository; whether it runs on a given
            // call is up to InstanceHolder.
            return mInstance.getInstance {
                OnlineWallpaperRepoImpl(
                    remoteSource,
                    cacheWallpaperSource,
                    onlineWallpaperDao,
                    downloadManager,
                    ioWorkDispatcher,
                )
            }
        }
    }

    override fun getWallpapersObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>> {
        // ONLINE items live in the cache rather than the DAO, so observers of that category follow
        // cache changes such as those made by updateCacheData and downloads.
        return if (category == OnlineWallpaperCategory.ONLINE) {
            mCacheWallpaperSource.onlineWallpapersObservable
        } else {
            mOnlineWallpaperDao.getWallpaperItemsInTimeOrderObservable(category)
        }
    }

    override suspend fun getWallpapers(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        return if (category == OnlineWallpaperCategory.ONLINE) {
            // Passing false lets a non-empty cache be returned as is, without a new random query.
            getOnlineWallpapersRandom(false)
        } else {
            mOnlineWallpaperDao.getWallpaperItemsInTimeOrder(category)
        }
    }

    override fun getWallpapersAsync(category: OnlineWallpaperCategory): CompletableFuture<List<OnlineWallpaperItem>> {
        val scope = GlobalScope
        // GlobalScope with no dispatcher runs the lookup on Dispatchers.Default and ties it to no
        // lifecycle; cancelling the returned future cancels the coroutine.
        return scope.future {
            getWallpapers(category)
        }
    }

    override fun getWallpapersWithDownloadStateObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItemWithDownloadStatus>> {
        // Each call builds a new mediator with its own state, so callers do not share combined
        // lists.
        return WallpaperItemWithDownloadStatusLiveData(
            getWallpapersObservable(category),
            mDownloadManager.getResourceDownloadInfo()
        )
    }

    private suspend fun getRemoteWallpaperData(types: EnumSet<OnlineWallpaperCategory>): GetWallpaperContract.Response? {
        // Only the ONLINE data version is read, and it is sent for every requested category.
        val version = mOnlineWallpaperDao.getDataVersion(OnlineWallpaperCategory.ONLINE)

        return if (version == null) {
            mRemoteWallpaperSource.getWallpapers(types)
        } else {
            mRemoteWallpaperSource.getWallpapers(types, version.version)
        }
    }

    override suspend fun getOnlineWallpapersRandom(isRefresh: Boolean): List<OnlineWallpaperItem> {
        // With isRefresh true the cache is skipped and always refilled from a new random DAO
        // query.
        if (!isRefresh) {
            val cachedWallpapers = mCacheWallpaperSource.getOnlineWallpapers()

            // An empty cache counts as a miss, so an empty ONLINE table leads to a DAO query on
            // every call.
            if (cachedWallpapers.isNotEmpty()) {
                Logger.d(TAG, "Return online wallpaper cache")
                return cachedWallpapers
            }
        }

        Logger.d(TAG, "Get online wallpaper from database")
        val wallpapers =
            mOnlineWallpaperDao.getWallpaperItemsRandom(OnlineWallpaperCategory.ONLINE)
        mCacheWallpaperSource.saveOnlineWallpapers(wallpapers)
        // The cache contents after saving are returned, not the list just queried.
        return mCacheWallpaperSource.getOnlineWallpapers()
    }

    override fun downWallpaperInAppScope(id: String) {
        // Fire-and-forget on the app scope, so the work survives the caller. The outcome reaches
        // callers only through mResults.
        SingletonProvider.appScope.launch(mIOWorkDispatcher) {
            val wallpaperItem = mOnlineWallpaperDao.getWallpaper(id)?.toItem()

            if (wallpaperItem == null) {
                Logger.e(TAG, "Find no wallpaper $id")
                // A missing id only logs, and nothing is posted to mResults.
                return@launch
            }

            val result = mDownloadManager.downloadResource(wallpaperItem)

            // Only ONLINE items are held in the cache. The row is read again from the DAO so the
            // cache gets it as stored after the download.
            if (result.isSuccessful && wallpaperItem.category == OnlineWallpaperCategory.ONLINE) {
                val updateWallpaper =
                    mOnlineWallpaperDao.getWallpaperItem(wallpaperItem.id)

                if (updateWallpaper != null) {
                    mCacheWallpaperSource.updateWallpaper(updateWallpaper)
                }
            }

            mResults.postValue(result)
        }
    }

    override suspend fun downloadWallpaper(id: String): Result<Any?> {
        return withContext(mIOWorkDispatcher) {
            val wallpaperItem = mOnlineWallpaperDao.getWallpaper(id)?.toItem()

            if (wallpaperItem == null) {
                Logger.e(TAG, "Find no wallpaper $id")
                // A missing id becomes an error result instead of an exception.
                return@withContext Result.Error(4)
            }

            // Same lookup, download and cache update as downWallpaperInAppScope, but the result
            // goes back to the caller and mResults is not touched.
            val result = mDownloadManager.downloadResource(wallpaperItem)

            if (result.isSuccessful && wallpaperItem.category == OnlineWallpaperCategory.ONLINE) {
                val updateWallpaper =
                    mOnlineWallpaperDao.getWallpaperItem(wallpaperItem.id)

                if (updateWallpaper != null) {
                    mCacheWallpaperSource.updateWallpaper(updateWallpaper)
                }
            }

            return@withContext result
        }
    }

    override fun getDownloadResult(): MutableLiveData<Result<Any?>> {
        return mResults
    }

    override fun pauseDownloadWallpaper(id: String) {
        // No dispatcher is given, so this runs in the app scope's own context, unlike the download
        // calls.
        SingletonProvider.appScope.launch {
            val wallpaperItem = mOnlineWallpaperDao.getWallpaper(id)?.toItem()

            if (wallpaperItem == null) {
                Logger.e(TAG, "pauseDownloadWallpaper error, Find no wallpaper $id")
                return@launch
            }

            mDownloadManager.pauseDownload(wallpaperItem)
        }
    }

    override fun resumeDownloadWallpaper(id: String) {
        SingletonProvider.appScope.launch {
            val wallpaperItem = mOnlineWallpaperDao.getWallpaper(id)?.toItem()

            if (wallpaperItem == null) {
                Logger.e(TAG, "resumeDownloadWallpaper error, Find no wallpaper $id")
                return@launch
            }

            mDownloadManager.resumeDownload(wallpaperItem)
        }
    }

    override suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper? {
        return mOnlineWallpaperDao.getWallpaper(wallpaperId)
    }

    override suspend fun updateThumbnailPath(wallpaperId: String, path: String) {
        mOnlineWallpaperDao.saveWallpaperThumbnailPath(wallpaperId, path)
    }

    override suspend fun refreshWallpaperData() {
        // Inside the runner, the list and the size-limit requests run side by side on the IO
        // dispatcher. coroutineScope means a failure in one cancels the other and is passed on.
        // Both are joined before updateCacheData, so the cache is rebuilt from the DAO only after
        // the new list is stored.
        mRefreshDataRunner.runExclusively {
            Logger.d(TAG, "Refresh data")

            withContext(mIOWorkDispatcher) {
                coroutineScope {
                    val refreshWallpaper = launch { refreshWallpaperList() }
                    val refreshSize = launch { refreshFileSizeLimit() }

                    refreshWallpaper.join()
                    refreshSize.join()

                    updateCacheData()
                }
            }
        }
    }

    override fun getWallpaperDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> {
        return mDownloadManager.getResourceDownloadInfo()
    }

    /**
     * Refresh file size limit for loading wallpapers
     */
    private suspend fun refreshFileSizeLimit() {
        // A null response leaves the stored limits unchanged.
        val response = mRemoteWallpaperSource.getMobileDataLimit() ?: return

        val fileSize = response.data

        Logger.d(TAG, "Refresh file size limit, size ${fileSize.size}")

        // An empty list is ignored, so earlier limits are kept instead of being erased.
        if (fileSize.isEmpty()) return

        mOnlineWallpaperDao.saveFileSizeLimitsForAutomaticLoading(fileSize)
    }

    /**
     * Request the wallpaper configuration from the remote server, passing the local
     * data version when one exists, and store the result locally.
     */
    private suspend fun refreshWallpaperList() {
        // The same set goes into the remote request and into the DAO update, which uses it as the
        // categories to replace.
        val categories = EnumSet.of(
            OnlineWallpaperCategory.ONLINE,
            OnlineWallpaperCategory.STATIC,
            OnlineWallpaperCategory.LIVE
        )

        val response = getRemoteWallpaperData(categories)

        // With no response the DAO keeps its data, but refreshWallpaperData still rebuilds the
        // cache from it.
        if (response == null) {
            Logger.d(TAG, "Empty remote data")
            return
        }

        updateLocalData(categories, response)
    }

    private suspend fun updateCacheData() {
        // A new random order is drawn, so the ONLINE order may change on each refresh even if the
        // data did not.
        val newWallpapers = mOnlineWallpaperDao.getWallpaperItemsRandom(
            OnlineWallpaperCategory.ONLINE
        )

        mCacheWallpaperSource.updateWallpapers(newWallpapers)
    }

    /**
     *  Update local database while assuming remote data is newer
     */
    private suspend fun updateLocalData(
        categories: EnumSet<OnlineWallpaperCategory>,
        response: GetWallpaperContract.Response,
    ) {
        val remoteWallpapers = response.wallpapers

        Logger.d(TAG, "Wallpaper updated, version ${response.version}, size ${remoteWallpapers.size}")

        // The DAO replaces the given categories and stores the new version. That version is what
        // getRemoteWallpaperData sends on the next refresh.
        val refreshedWallpaper = mOnlineWallpaperDao.updateWallpapers(
            remoteWallpapers,
            categories.toList(),
            response.version,
        )

        // Downloads for the entries the DAO returns are cancelled, and the same collection is
        // logged as removed wallpapers.
        mDownloadManager.cancelDownload(refreshedWallpaper)

        Logger.d(TAG, "Remove wallpapers, size: ${refreshedWallpaper.size}")
    }

    /**
     * This class is a [MediatorLiveData] combining [OnlineWallpaperItem] with
     * download status.
     */
    private class WallpaperItemWithDownloadStatusLiveData(
        wallpaperSource: LiveData<List<OnlineWallpaperItem>>,
        downloadStatusSource: LiveData<Map<String, DownloadInfo<String>>>,
    ) : MediatorLiveData<List<OnlineWallpaperItemWithDownloadStatus>>() {

        /**
         * Keeps the mediator from emitting before the first wallpaper list arrives; otherwise a
         * download-state change coming first would publish an empty list.
         */
        private var isWallpaperUpdated = false

        /**
         * A private copy, so later changes to the source list cannot reach it.
         */
        private val wallpapers = arrayListOf<OnlineWallpaperItem>()

        /**
         * Latest download info, keyed by wallpaper id.
         */
        private val downloadInfo = linkedMapOf<String, DownloadInfo<String>>()

        /**
         * Both sources are observed only while the mediator itself has active observers, as with
         * any MediatorLiveData.
         */
        init {
            addSource(wallpaperSource) {
                wallpapers.clear()
                wallpapers.addAll(it)
                isWallpaperUpdated = true

                Logger.d(TAG, "Wallpapers updated, size ${wallpapers.size}")

                // Each wallpaper emission rebuilds the list with the latest download info, even if
                // none has arrived yet.
                value = assembleWallpapersWithDownloadState(wallpapers, downloadInfo)
            }

            addSource(downloadStatusSource) {
                // The map is replaced as a whole, so ids missing from the new emission lose their
                // status.
                downloadInfo.clear()
                downloadInfo.putAll(it)

                Logger.d(TAG, "Downloading ids updated $downloadInfo")

                // Download changes trigger a rebuild only once a wallpaper list exists.
                if (isWallpaperUpdated) {
                    value = assembleWallpapersWithDownloadState(wallpapers, downloadInfo)
                }
            }
        }

        private fun assembleWallpapersWithDownloadState(
            wallpaperItems: List<OnlineWallpaperItem>,
            downloadList: Map<String, DownloadInfo<String>>
        ): List<OnlineWallpaperItemWithDownloadStatus> {
            return wallpaperItems.map {
                // Finished items never carry a status, even if a stale entry remains. For example,
                // downloaded "a" with an entry for "a" gives null, and "b" that is not downloaded
                // and has no entry also gives null.
                if (it.isDownloaded) {
                    OnlineWallpaperItemWithDownloadStatus(it, null)
                } else {
                    OnlineWallpaperItemWithDownloadStatus(it, downloadList[it.id])
                }
            }
        }
    }
}
