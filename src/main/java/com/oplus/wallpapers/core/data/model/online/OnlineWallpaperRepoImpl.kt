/*
 * Serves online wallpaper data by combining a remote server source, a local DAO, an in-memory
 * cache and a download manager. A refresh builds per-category version lists from the DAO, sends
 * them to the remote source, writes the filtered answer back through the DAO and cancels downloads
 * of wallpapers the DAO reports as removed. Reads of the ONLINE category go cache-first with the
 * DAO as fallback, and other categories come from the DAO in time order. Observable reads can be
 * merged with the download manager's progress map. A successful download refreshes that item in
 * the cache, and app-scope downloads also post each result to mResults.
 */
package com.oplus.wallpapers.core.data.model.online

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.bumptech.glide.Glide
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategoryType
import com.oplus.wallpapers.core.data.model.bean.WallpaperResource
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.online.remote.GetWallpaperContract
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.OnlineResourceFiles
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.future.future
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Online wallpaper repositories for getting wallpaper data
 *
 * Get wallpaper data may come from the local database, remote server or the in-memory cache.
 */
class OnlineWallpaperRepoImpl private constructor(
    private val mRemoteWallpaperSource: com.oplus.wallpapers.core.data.model.online.remote.RemoteOnlineWallpaperDataSource,
    private val mCacheWallpaperSource: com.oplus.wallpapers.core.data.model.online.cache.CacheOnlineWallpaperDataSource,
    private val mOnlineWallpaperDao: com.oplus.wallpapers.core.data.model.online.local.OnlineWallpaperLocalDao,
    internal val mDownloadManager: com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManager,
    internal val mIOWorkDispatcher: CoroutineDispatcher
) : OnlineWallpaperRepo {

    /**
     * Runs the refresh block passed in refreshWallpaperData through awaitSharedResult.
     */
    private val mRefreshDataRunner = SharedDeferredHolder()

    /**
     * Receives one posted result per download started by downWallpaperInAppScope, and two for the
     * paired green and yellow case. downloadWallpaper returns its result directly and never posts
     * here.
     */
    private val mResults = MutableLiveData<Result<Any>>()

    private suspend fun getRemoteWallpaperData(requestCategories: List<WallpaperCategory>): GetWallpaperContract.Response? {
        return mRemoteWallpaperSource.getWallpapers(requestCategories)
    }

    /**
     * Build the request categories from the versions of the local wallpapers of each category type
     */
    private suspend fun makeRequestCategories(): List<WallpaperCategory> {
        // Every category type is sent to the server below, so types with no local wallpapers still
        // get a placeholder child.
        val localWallpapers = mOnlineWallpaperDao.getWallpapers()
        val groupedLocalWallpaper = localWallpapers.groupBy { it.parent }
        LogUtils.i(
            TAG,
            "Make request categories, groupedLocalWallpaper: $groupedLocalWallpaper"
        )

        // The empty branch gives the same output the else branch would for an empty list: every
        // type gets a single placeholder resource with an empty aid and null version.
        return when {
            groupedLocalWallpaper.isEmpty() -> {
                LogUtils.i(TAG, "No local wallpapers found")
                WallpaperCategoryType.entries.map {
                    WallpaperCategory(aid = it, children = listOf(WallpaperResource("", null)))
                }
            }

            else -> WallpaperCategoryType.entries.map { category ->
                val localObj = localWallpapers.filter { wallpaper -> wallpaper.parent == category }
                // Each local wallpaper becomes a child carrying its aid and versionCode. For
                // example, two stored wallpapers under one type give two children, and a type with
                // none gets one placeholder.
                val latestVersionCodes = localObj.map { wallpaper ->
                    wallpaper.toWallpaperResource()
                }.ifEmpty { listOf(WallpaperResource("", null)) }
                WallpaperCategory(aid = category, children = latestVersionCodes)
            }
        }
    }

    internal suspend fun refreshFileSizeLimit() {
        // A null response or an empty data list leaves the stored limits untouched.
        val response = mRemoteWallpaperSource.getMobileDataLimit() ?: return
        val fileSizeLimitData = response.data
        LogUtils.i(TAG, "Refresh file size limit, size ${fileSizeLimitData.size}")
        if (fileSizeLimitData.isEmpty()) return
        mOnlineWallpaperDao.saveFileSizeLimitsForAutomaticLoading(fileSizeLimitData)
    }

    /**
     * Refresh wallpapers by the version code.
     *
     * In the latest version of the current category, if there are wallpapers, check with the server whether there is an update
     */
    internal suspend fun refreshWallpaperList() {
        // The request is built from the DAO first, so the server sees the versions stored before
        // this refresh. A null remote response returns without touching local data.
        val requestCategories = makeRequestCategories()
        val newData = getRemoteWallpaperData(requestCategories) ?: run {
            LogUtils.i(TAG, "Empty remote data")
            return
        }
        updateLocalData(requestCategories, newData)
    }

    /**
     * Refresh wallpaper data
     *
     * To avoid multiple calls of refresh functions simultaneously
     */
    override suspend fun refreshWallpaperData(context: Context) {
        // The refresh itself is supplied as a block, and its work is run by awaitSharedResult
        // rather than called directly.
        mRefreshDataRunner.awaitSharedResult {
            refreshWallpaperDataInScope(context)
        }
    }

    /**
     * Maps a stored wallpaper to the aid and versionCode pair sent to the server in
     * makeRequestCategories.
     */
    private fun OnlineWallpaper.toWallpaperResource() = WallpaperResource(aid = aid, versionCode = this.versionCode)

    /**
     * Reloads the ONLINE category from the DAO in random order and hands the whole list to the
     * cache.
     */
    internal suspend fun updateCacheData() {
        val list = mOnlineWallpaperDao.getWallpaperItemsRandom(OnlineWallpaperCategory.ONLINE)
        mCacheWallpaperSource.updateWallpapers(list)
    }

    /**
     * The result is posted whether or not it succeeded. On success the item is first re-read from
     * the DAO and pushed into the cache, so observers of mResults see a cache that already holds
     * the downloaded state. A null re-read skips only the cache update.
     */
    private suspend fun updateDownloadResult(
        result: Result<Any>,
        wallpaperItem: OnlineWallpaperItem
    ) {
        if (result.isSuccessful) {
            val item = mOnlineWallpaperDao.getWallpaperItem(wallpaperItem.id)
            item?.apply {
                mCacheWallpaperSource.updateWallpaper(item)
            }
            mResults.postValue(result)
        } else {
            mResults.postValue(result)
        }
    }

    private suspend fun updateLocalData(
        requestCategories: List<WallpaperCategory>,
        newData: GetWallpaperContract.Response
    ) {
        // Filter out video wallpaper if video wallpaper feature is not enabled
        val filteredWallpapers = newData.wallpapers.filter { wallpaper ->
            if (!AppFeatureUtil.isVideoWallpaperFeature()) {
                // Without the video feature only static wallpapers reach the DAO. The version and
                // request categories passed on are unchanged by this filter.
                wallpaper.resourceType == ResourceType.STATIC_WALLPAPER
            } else {
                true
            }
        }
        LogUtils.i(
            TAG,
            "Wallpaper updated, version ${newData.version}, size " +
                "${filteredWallpapers.size}"
        )
        // The DAO returns the wallpapers dropped by this update, and their in-flight downloads are
        // cancelled. Any other wallpaper keeps its current download state.
        val removedWallpapers = mOnlineWallpaperDao.updateWallpapers(
            wallpapers = filteredWallpapers,
            categories = requestCategories, version = newData.version
        )
        mDownloadManager.cancelDownload(removedWallpapers)
        LogUtils.i(TAG, "Remove wallpapers, size: ${removedWallpapers.size}")
    }

    override fun downWallpaperInAppScope(wallpaper: OnlineWallpaperItem) {
        // Launched in the app-wide scope on the IO dispatcher, so the call returns at once and the
        // download outlives the caller. Its outcome is reported only through mResults.
        AbsWallpapersApp.instance.scope.launch(mIOWorkDispatcher) {
            // The wallpaper is re-read by id so the download uses the stored record rather than
            // the item passed in. An unknown id only logs.
            val targetData = mOnlineWallpaperDao.getWallpaper(wallpaperId = wallpaper.id)?.toItem()
            if (targetData == null) {
                LogUtils.e(TAG, "Find no wallpaper ${wallpaper.id}")
                return@launch
            }
            // The name check is made on the item passed in, not on the re-read record.
            if (wallpaper.name != "intuitionGreenWallpaper") {
                val result = mDownloadManager.downloadResource(targetData)
                updateDownloadResult(result, targetData)
                return@launch
            }

            // If the green wallpaper is downloaded, also download the yellow wallpaper
            val onlineWallpaperRepo =
                ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
            // The yellow wallpaper is found by name through the repo from the IDataService
            // service, then re-read by id from this DAO. The non-null assertion throws if that
            // service is not provided.
            val yellowWallpaperMeta = onlineWallpaperRepo.getWallpaperByName(
                "intuitionYellowWallpaper"
            )
            val yellowWallpaper = yellowWallpaperMeta?.let {
                mOnlineWallpaperDao.getWallpaper(it.id)?.toItem()
            }
            // If no yellow wallpaper is stored, green is downloaded alone, as in the plain path.
            if (yellowWallpaper == null) {
                val singleResult = mDownloadManager.downloadResource(targetData)
                updateDownloadResult(singleResult, targetData)
                return@launch
            }
            // Both downloads start concurrently in the launched coroutine. awaitAll returns
            // results in argument order, so result[0] is yellow and result[1] is green, which the
            // two updates below rely on.
            val yellowJob = async { mDownloadManager.downloadResource(yellowWallpaper) }
            val greenJob = async { mDownloadManager.downloadResource(targetData) }
            val result = awaitAll(yellowJob, greenJob)
            LogUtils.i(TAG, "awaitAll completed, ${result[0]}, ${result[1]}")
            // Both results are always posted; the cache is updated for each successful download.
            if (!result[0].isSuccessful || !result[1].isSuccessful) {
                LogUtils.e(TAG, "Yellow or green wallpaper download failed")
            }
            updateDownloadResult(result[0], yellowWallpaper)
            updateDownloadResult(result[1], targetData)
        }
    }

    override suspend fun downloadThumbnail(wallpaper: OnlineWallpaperItem, context: Context) {
        // A destroyed context skips the Glide load and gives a null bitmap. The folder and zip
        // steps below still run.
        val srcBitmap = if (GlideUtils.isContextDestroyed(context)) {
            null
        } else {
            try {
                // submit().get() blocks the current thread until Glide finishes. Any exception
                // from the load or the call itself is logged and turns into a null bitmap.
                Glide.with(context).asBitmap().load(wallpaper.thumbnailUrl).submit().get()
            } catch (e: InterruptedException) {
                LogUtils.e(TAG, "downloadThumbnail InterruptedException: ${wallpaper.thumbnailUrl}")
                null
            } catch (e: ExecutionException) {
                LogUtils.e(TAG, "downloadThumbnail ExecutionException: ${wallpaper.thumbnailUrl}")
                null
            } catch (e: Exception) {
                LogUtils.e(TAG, "downloadThumbnail Exception: ${wallpaper.thumbnailUrl}")
                null
            }
        }
        LogUtils.i(TAG, "downloadThumbnail srcBitmap: $srcBitmap")

        // The returned file is used as a folder: it is created as a directory, and both the PNG
        // and the unpacked zip go inside it.
        val dstFile = OnlineResourceFiles.getOnlineWallpaperThumbnail(context, wallpaper)
        val dstFolderPath = dstFile.path
        if (dstFile.exists() == false) {
            dstFile.mkdirs()
        }

        val thumbnailLocalPath = dstFolderPath + File.separator + "online_preview.png"
        LogUtils.i(TAG, "downloadThumbnail thumbnailLocalPath: $thumbnailLocalPath")

        val thumbnailUrl = wallpaper.thumbnailInfoUrl
        // A null info URL is passed on as an empty string. Any exception from downloadThumbnailZip
        // stays inside it, so the bitmap save below runs regardless of the zip outcome.
        downloadThumbnailZip(context, thumbnailUrl.orEmpty(), File(dstFolderPath))

        // The path is written to the DAO only when a bitmap was loaded and saved. Otherwise the
        // stored thumbnail path is left as it was.
        val saveSuccess = srcBitmap != null && BitmapFileUtils.saveBitmap(srcBitmap, thumbnailLocalPath)
        if (saveSuccess) {
            LogUtils.i(TAG, "downloadThumbnail saveSuccess")
            updateThumbnailPath(wallpaper.id, thumbnailLocalPath)
        }
    }

    /**
     * Fetches the zip through Glide's file loader, which also blocks, and unpacks its file entries
     * into targetDir. Any exception, including during extraction, is only printed, which can leave
     * a partly unpacked folder and skips deleting the downloaded file.
     */
    private fun downloadThumbnailZip(context: Context, zipUrl: String, targetDir: File) {
        try {
            val zipFile = Glide.with(context).asFile()
                .load(zipUrl)
                .submit()
                .get()

            targetDir.mkdirs()
            ZipInputStream(zipFile.inputStream()).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    // Directory entries write nothing. The folders they name are created on demand
                    // when a file inside them is written.
                    if (entry.isDirectory) {
                    } else {
                        // Adding the separator to the prefix also rejects sibling folders that
                        // share a name prefix. With targetDir /t, "a/b.png" resolves to /t/a/b.png
                        // and is written, but "../t2/x" resolves to /t2/x and is skipped.
                        val file = File(targetDir, entry.name)
                        // Skip entries that would be written outside the target directory
                        if (file.canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                            file.parentFile?.mkdirs()
                            file.outputStream().use { out ->
                                zis.copyTo(out)
                            }
                        }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
            // The downloaded zip file is deleted only after every entry has been processed without
            // an exception.
            zipFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun downloadWallpaper(id: String): Result<Any> {
        return withContext(mIOWorkDispatcher) {
            // Runs on the IO dispatcher and suspends until the download finishes. Unlike
            // downWallpaperInAppScope, nothing is posted to mResults.
            val targetData = mOnlineWallpaperDao.getWallpaper(id)?.toItem()
            if (targetData == null) {
                LogUtils.e(TAG, "Find no wallpaper $id")
                return@withContext Result.Error<Any>(4)
            }
            val res = mDownloadManager.downloadResource(targetData)
            // Only a successful download refreshes the cached item from the DAO. The result is
            // returned unchanged either way.
            if (res.isSuccessful) {
                val updatedWallpaper = mOnlineWallpaperDao.getWallpaperItem(targetData.id)
                updatedWallpaper?.apply {
                    mCacheWallpaperSource.updateWallpaper(updatedWallpaper)
                }
                res
            } else {
                res
            }
        }
    }

    /**
     * Every value posted by updateDownloadResult arrives here.
     */
    override fun getDownloadResult() = mResults

    override suspend fun getOnlineWallpapersRandom(refreshOrder: Boolean): List<OnlineWallpaperItem> {
        // With refreshOrder false, a non-empty cache is returned as is. An empty cache or
        // refreshOrder true falls through to the DAO.
        if (!refreshOrder) {
            val cache = mCacheWallpaperSource.getOnlineWallpapers()
            if (cache.isNotEmpty()) {
                LogUtils.i(TAG, "Return online wallpaper cache")
                return cache
            }
        }
        LogUtils.i(TAG, "Get online wallpaper from database")
        // A fresh random order is read from the DAO and stored in the cache. The caller then gets
        // the cache's copy, so later cache-first reads return this same order.
        val data = mOnlineWallpaperDao.getWallpaperItemsRandom(OnlineWallpaperCategory.ONLINE)
        mCacheWallpaperSource.saveOnlineWallpapers(data)
        return mCacheWallpaperSource.getOnlineWallpapers()
    }

    override suspend fun getWallpaper(id: String): OnlineWallpaper? {
        return mOnlineWallpaperDao.getWallpaper(wallpaperId = id)
    }

    override suspend fun getWallpaperByName(name: String): OnlineWallpaperItem? {
        return mOnlineWallpaperDao.getWallpaperByName(name)
    }

    override fun getWallpaperDownloadInfo(): androidx.lifecycle.LiveData<Map<String, DownloadInfo<String>>> {
        // Exposes the download manager's live map of download info, which is read by key
        // (wallpaper id) in assembleWallpapersWithDownloadState.
        return mDownloadManager.resourceDownloadInfo
    }

    /**
     * Get the wallpapers of the specified category
     */
    override suspend fun getWallpapers(category: OnlineWallpaperCategory) =
        if (category == OnlineWallpaperCategory.ONLINE) {
            getOnlineWallpapersRandom(refreshOrder = false)
        } else {
            mOnlineWallpaperDao.getWallpaperItemsInTimeOrder(category)
        }

    override fun getWallpapersAsync(category: OnlineWallpaperCategory): CompletableFuture<List<OnlineWallpaperItem>> {
        // GlobalScope with no dispatcher runs on Dispatchers.Default and is tied to no lifecycle.
        // Cancelling the returned future cancels the coroutine.
        return GlobalScope.future {
            getWallpapers(category)
        }
    }

    override fun getWallpapersObservable(category: OnlineWallpaperCategory): androidx.lifecycle.LiveData<List<OnlineWallpaperItem>> {
        // ONLINE observes the cache, so it changes when the cache is reloaded or updated after a
        // download. Other categories observe the DAO.
        val onlineWallpapersObservable = if (category == OnlineWallpaperCategory.ONLINE) {
            mCacheWallpaperSource.onlineWallpapersObservable
        } else {
            mOnlineWallpaperDao.getWallpaperItemsInTimeOrderObservable(category)
        }
        
        return if (!AppFeatureUtil.isVideoWallpaperFeature()) {
            // map creates a new derived LiveData on each call. It drops non-static wallpapers from
            // every emitted list when the video feature is off.
            onlineWallpapersObservable.map { wallpapers ->
                wallpapers.filter { it.resourceType == ResourceType.STATIC_WALLPAPER }
            }
        } else {
            onlineWallpapersObservable
        }
    }

    override fun getWallpapersWithDownloadStateObservable(category: OnlineWallpaperCategory): androidx.lifecycle.LiveData<List<OnlineWallpaperItemWithDownloadStatus>> {
        val onlineWallpapersObservable = getWallpapersObservable(category)
        val downloadStatusObservable = mDownloadManager.resourceDownloadInfo
        // Each call builds a new mediator over these two sources.
        return WallpaperItemWithDownloadStatusLiveData(onlineWallpapersObservable, downloadStatusObservable)
    }

    override fun pauseDownloadWallpaper(id: String) {
        // Launched in the app scope with no dispatcher argument, so the scope's own dispatcher
        // runs the lookup. An unknown id only logs.
        AbsWallpapersApp.instance.scope.launch {
            val targetData = mOnlineWallpaperDao.getWallpaper(id)?.toItem()
            if (targetData == null) {
                LogUtils.e(TAG, "pauseDownloadWallpaper error, Find no wallpaper $id")
                return@launch
            }
            mDownloadManager.pauseDownload(targetData)
        }
    }

    override fun resumeDownloadWallpaper(id: String) {
        // Same lookup as pauseDownloadWallpaper. A missing record leaves the download manager
        // untouched.
        AbsWallpapersApp.instance.scope.launch {
            val targetData = mOnlineWallpaperDao.getWallpaper(id)?.toItem()
            if (targetData == null) {
                LogUtils.e(TAG, "resumeDownloadWallpaper error, Find no wallpaper $id")
                return@launch
            }
            mDownloadManager.resumeDownload(targetData)
        }
    }

    override suspend fun updateThumbnailPath(
        wallpaperId: String,
        localPath: String
    ) {
        // Called from downloadThumbnail only after the PNG is saved, so the stored path points to
        // an existing file.
        mOnlineWallpaperDao.saveWallpaperThumbnailPath(wallpaperId, localPath)
    }

    /**
     * To combine the download state of the wallpapers
     *
     * There are two sources of download state of wallpapers, one is the list of wallpapers from the database and the cache,
     * and the other is the download state of the wallpapers from the live data.
     * When both sides give new data, we should combine its to a new value.
     */
    private class WallpaperItemWithDownloadStatusLiveData(
        wallpaperSource: androidx.lifecycle.LiveData<List<OnlineWallpaperItem>>,
        downloadStatusSource: androidx.lifecycle.LiveData<Map<String, DownloadInfo<String>>>
    ) : MediatorLiveData<List<OnlineWallpaperItemWithDownloadStatus>>() {

        /**
         * Holds copies of the last values from each source, so either source can trigger a rebuild
         * using the other's latest state.
         */
        private val wallpapers = mutableListOf<OnlineWallpaperItem>()
        private val downloadInfo = mutableMapOf<String, DownloadInfo<String>>()

        /**
         * Set by the first wallpaper emission and never reset. Download updates that arrive before
         * any wallpaper list are stored, but no value is emitted until the list arrives.
         */
        private var isWallpaperUpdated = false

        init {
            // A wallpaper emission always rebuilds. For example, if a download map arrives first
            // and a list of three wallpapers arrives later, the first value has three items, each
            // paired with any stored info.
            addSource(wallpaperSource) {
                wallpapers.clear()
                wallpapers.addAll(it)
                isWallpaperUpdated = true
                LogUtils.i(TAG, "Wallpapers updated, size ${wallpapers.size}")
                value = assembleWallpapersWithDownloadState(wallpapers, downloadInfo)
            }
            // The map is replaced, not merged, so ids missing from the new map lose their info on
            // the next rebuild.
            addSource(downloadStatusSource) {
                downloadInfo.clear()
                downloadInfo.putAll(it)
                LogUtils.i(TAG, "Downloading ids updated ${downloadInfo.toString()}")
                if (isWallpaperUpdated) {
                    value = assembleWallpapersWithDownloadState(wallpapers, downloadInfo)
                }
            }
        }

        private fun assembleWallpapersWithDownloadState(
            wallpapers: List<OnlineWallpaperItem>,
            downloadInfo: Map<String, DownloadInfo<String>>
        ): List<OnlineWallpaperItemWithDownloadStatus> {
            // Items already downloaded get null info even if the map still holds an entry. Other
            // items get the entry for their id, or null when there is none.
            return wallpapers.map {
                if (it.isDownloaded) OnlineWallpaperItemWithDownloadStatus(it, null) else
                    OnlineWallpaperItemWithDownloadStatus(it, downloadInfo[it.id])
            }
        }
    }

    companion object {
        private const val TAG = "OnlineWallpaperRepo"

        /**
         * The constructor is private, so instances come only through getInstance, which passes
         * creation to this holder.
         */
        private val mInstance = ValueHolder<OnlineWallpaperRepoImpl>()

        fun getInstance(
            remoteSource: com.oplus.wallpapers.core.data.model.online.remote.RemoteOnlineWallpaperDataSource,
            cacheWallpaperSource: com.oplus.wallpapers.core.data.model.online.cache.CacheOnlineWallpaperDataSource,
            onlineWallpaperDao: com.oplus.wallpapers.core.data.model.online.local.OnlineWallpaperLocalDao,
            downloadManager: com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManager,
            ioWorkDispatcher: CoroutineDispatcher
        ) = mInstance.getInstance {
            OnlineWallpaperRepoImpl(remoteSource, cacheWallpaperSource, onlineWallpaperDao, downloadManager, ioWorkDispatcher)
        }
    }
}
