/*
 * Keeps a database of online themes in step with a remote theme list, and passes database rows to
 * a theme cache and a download manager. loadOnlineThemes builds one request category per
 * ThemeCategoryType from the database rows and fetches the remote list. It then replaces the
 * database rows with the filtered response, cancels downloads and drops cache entries for deleted
 * rows, and finally hands all rows to the cache source. Readers get the rows as a list (from the
 * cache, or from the database on a miss), as LiveData, or merged with download progress keyed by
 * theme id. Download actions run on the application scope, and handleDownloadResult posts their
 * outcome to one shared LiveData.
 */
package com.oplus.wallpapers.core.data.inspiration.online

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItemWithDownloadStatus
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategory
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategoryType
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeResource
import com.oplus.wallpapers.core.data.inspiration.db.InspirationDao
import com.oplus.wallpapers.core.data.inspiration.online.cache.OnlineThemeCache
import com.oplus.wallpapers.core.data.inspiration.online.remote.GetThemeContract
import com.oplus.wallpapers.core.data.inspiration.online.remote.OnlineThemeDownloadRemote
import com.oplus.wallpapers.core.data.inspiration.online.remote.OnlineThemeListRemote
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.utils.OnlineThemePaths
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Built only through getInstance, so every caller shares one instance, its mutex and its
 * downloadResult.
 */
class OnlineThemeRepoImpl private constructor(
    private val remoteSource: OnlineThemeListRemote,
    private val cacheSource: OnlineThemeCache,
    private val downloadManager: OnlineThemeDownloadRemote,
    private val ioDispatcher: CoroutineDispatcher,
    private val localDao: InspirationDao
) : OnlineThemeRepository {

    companion object {
        /**
         * Holds the single instance; writes are guarded by synchronizing on this holder.
         */
        private val holder = ValueHolder<OnlineThemeRepoImpl>()

        fun getInstance(
            remoteSource: OnlineThemeListRemote,
            cacheThemeSource: OnlineThemeCache,
            downloadManager: OnlineThemeDownloadRemote,
            ioWorkDispatcher: CoroutineDispatcher,
            onlineThemeLocalDao: InspirationDao
        ): OnlineThemeRepoImpl {
            // double-checked creation of the single repository instance
            var instance = holder.getValue()
            if (instance == null) {
                synchronized(holder) {
                    // Read again under the lock so two threads that both saw null outside it don't
                    // each build an instance; arguments passed after the first creation are
                    // ignored.
                    instance = holder.getValue()
                    if (instance == null) {
                        instance = OnlineThemeRepoImpl(
                            remoteSource,
                            cacheThemeSource,
                            downloadManager,
                            ioWorkDispatcher,
                            onlineThemeLocalDao
                        )
                        holder.setValue(instance)
                    }
                }
            }
            // Every branch has set a non-null instance by this point.
            return instance as OnlineThemeRepoImpl
        }
    }

    /**
     * Used only by loadOnlineThemes, whose whole refresh runs inside its awaitSharedResult block.
     */
    private val mutex = SharedDeferredHolder()
    /**
     * Keeps only the latest posted result; filled by handleDownloadResult from background
     * coroutines and exposed by getDownloadResult.
     */
    private val downloadResult: MutableLiveData<Result<Any>> = MutableLiveData()

    private suspend fun fetchRemoteThemeData(refreshCategories: List<ThemeCategory>): GetThemeContract.Response? {
        LogUtils.debug("OnlineThemeRepoImpl", "getRemoteThemeData")
        return remoteSource.loadThemes(refreshCategories)
    }

    /**
     * Returns one ThemeCategory per ThemeCategoryType entry, whose children are (aid, versionCode)
     * for the database rows whose subCategory equals that type's category. A type with no rows
     * gets the single placeholder ThemeResource("", null), so every category still appears in the
     * request. For example, three rows in the first type's category and none elsewhere give that
     * category three children and the rest one placeholder each.
     */
    private suspend fun buildCategories(): List<ThemeCategory> {
        val allDatabaseThemes = localDao.getAllItems()
        val groupedLocalWallpaper = allDatabaseThemes.groupBy { it.subCategory }
        LogUtils.debug(
            "OnlineThemeRepoImpl",
            "Make request categories, groupedLocalWallpaper: $groupedLocalWallpaper"
        )
        // With no rows at all, every category gets only the placeholder.
        return if (groupedLocalWallpaper.isEmpty()) {
            LogUtils.debug(
                "OnlineThemeRepoImpl",
                "No local wallpapers found"
            )
            ThemeCategoryType.entries.map {
                ThemeCategory(
                    aid = it, children = listOf(ThemeResource("", null))
                )
            }
        } else {
            ThemeCategoryType.entries.map { themeCategory ->
                val themeResources: List<ThemeResource> =
                    allDatabaseThemes.filter { item -> item.subCategory == themeCategory.category }
                        .map { it.toThemeResource() }
                        .ifEmpty { listOf(ThemeResource("", null)) }
                ThemeCategory(
                    aid = themeCategory,
                    children = themeResources
                )
            }
        }
    }

    /**
     * Uses the database as it is before this refresh to build the request, and only writes to it
     * when the remote call returns a response.
     */
    private suspend fun refreshThemeList() {
        val refreshCategories: List<ThemeCategory> = buildCategories()
        LogUtils.debug(
            "OnlineThemeRepoImpl",
            "refreshThemeList refreshCategories: $refreshCategories"
        )
        // A null response leaves the database, downloads and cache untouched.
        val remoteData = fetchRemoteThemeData(refreshCategories) ?: kotlin.run {
            LogUtils.debug("OnlineThemeRepoImpl", "Empty remote data")
            return
        }
        updateLocalData(refreshCategories, remoteData)
    }

    /**
     * The per-row entry placed in each request category's children.
     */
    private fun OnlineThemeItem.toThemeResource() = ThemeResource(aid, versionCode)

    /**
     * Passes every current database row to cacheSource.clearThemes; loadOnlineThemes calls this
     * only after the refresh job has finished.
     */
    private suspend fun cacheDatabaseThemes() {
        val dbThemes = localDao.getAllItems()
        cacheSource.clearThemes(dbThemes)
    }

    /**
     * A failed result is posted without touching the cache. On success, the row is re-read by id
     * so the cache receives the database's current copy. If the row is gone, only the result is
     * posted. postValue is used because callers run off the main thread.
     */
    private suspend fun handleDownloadResult(result: Result<Any>, theme: OnlineThemeItem) {
        if (!result.isSuccessful) {
            downloadResult.postValue(result)
            return
        }
        localDao.findThemeItemById(theme.id)?.let {
            cacheSource.saveTheme(it)
        }
        downloadResult.postValue(result)
    }

    private suspend fun updateLocalData(
        refreshCategories: List<ThemeCategory>,
        remoteData: GetThemeContract.Response
    ) {
        // Without the video wallpaper feature, only STATIC_WALLPAPER items are stored; otherwise
        // every remote item is kept.
        val onlineDataThemes = remoteData.allThemes.filter { onlineItem ->
            if (AppFeatureUtil.isVideoWallpaperFeature()) {
                true
            } else {
                // if device dont support video wallpaper, only show static wallpaper
                onlineItem.resourceType == ResourceType.STATIC_WALLPAPER
            }
        }
        LogUtils.debug(
            "OnlineThemeRepoImpl",
            "updateLocalData() version ${remoteData.version}, onlineDataThemes ${onlineDataThemes.size}"
        )
        // replaceAll returns the rows it removed. Their downloads are cancelled and their cache
        // entries removed afterwards, so neither keeps working on themes that are no longer in the
        // database.
        val deleted = localDao.replaceAll(onlineDataThemes, refreshCategories)
        downloadManager.cancelDownload(deleted)
        cacheSource.removeThemes(deleted.map { it.toItem() })
        LogUtils.debug("OnlineThemeRepoImpl", "updateLocalData() delete removed themes, size: ${deleted.size}")
    }

    /**
     * Writes localPath into the row with this id through updateItemField; applyOnlineTheme calls
     * it only after the bitmap file was saved.
     */
    suspend fun updateThumbnailPath(id: String, localPath: String) {
        localDao.updateItemField(id, localPath)
    }

    /**
     * Combines the theme list with download info keyed by theme id. Each source keeps its own
     * latest snapshot, so either one changing re-merges with the other's last value.
     */
    private class MergedThemeLiveData(
        themeSource: LiveData<List<OnlineThemeItem>>,
        downloadStatusSource: LiveData<Map<String, DownloadInfo<String>>>
    ) :
        MediatorLiveData<List<OnlineThemeItemWithDownloadStatus>>() {
        private val themes = mutableListOf<OnlineThemeItem>()
        /**
         * Stays false until the first theme list arrives, so download updates before that emit
         * nothing instead of an empty list.
         */
        private var themesLoaded = false
        private val downloadingIds = mutableMapOf<String, DownloadInfo<String>>()

        init {
            addSource(themeSource) {
                themes.clear()
                themes.addAll(it)
                themesLoaded = true
                LogUtils.debug(
                    "OnlineThemeRepoImpl",
                    "Themes updated, size ${themes.size}"
                )
                value = mergeWithDownloadStatus(themes, downloadingIds)
            }
            addSource(downloadStatusSource) {
                downloadingIds.clear()
                downloadingIds.putAll(it)
                LogUtils.debug(
                    "OnlineThemeRepoImpl",
                    "Downloading ids updated ${downloadingIds}"
                )
                if (themesLoaded) {
                    value = mergeWithDownloadStatus(themes, downloadingIds)
                }
            }
        }

        private fun mergeWithDownloadStatus(
            themes: List<OnlineThemeItem>,
            downloadingIds: MutableMap<String, DownloadInfo<String>>
        ): List<OnlineThemeItemWithDownloadStatus> {
            return themes.map {
                // Downloaded items always get null status, even if the map still has an entry for
                // them; other items get their map entry, or null when absent.
                if (it.isDownloaded()) {
                    OnlineThemeItemWithDownloadStatus(it, null)
                } else {
                    OnlineThemeItemWithDownloadStatus(it, downloadingIds[it.id])
                }
            }
        }
    }

    /**
     * online themes loaded from cache, or from local database if cache not found
     */
    override suspend fun refreshOnlineThemes(forceRefresh: Boolean): List<OnlineThemeItem> {
        // forceRefresh skips the cache check. An empty cache also falls through to the database.
        // The database rows are saved into the cache and the cache's contents are returned, not
        // dbThemes itself.
        if (forceRefresh.not()) {
            val cachedOnlineThemes = cacheSource.loadAllThemes()
            if (cachedOnlineThemes.isNotEmpty()) {
                LogUtils.debug("OnlineThemeRepoImpl", "Return online themes cache")
                return cachedOnlineThemes
            }
        }
        LogUtils.debug("OnlineThemeRepoImpl", "Get online themes from database")
        val dbThemes = localDao.getAllItems()
        cacheSource.saveThemes(dbThemes)
        return cacheSource.loadAllThemes()
    }

    /**
     * online themes loaded from local database
     */
    override fun getOnlineThemes(): LiveData<List<OnlineThemeItem>> {
        // Emits again whenever the DAO's rows change, including after replaceAll in a refresh.
        return localDao.observeAllItems()
    }

    /**
     * load online themes from net, and store in local database
     */
    override suspend fun loadOnlineThemes(context: Context) {
        // The refresh runs on ioDispatcher. Inside supervisorScope, a failure of the launched
        // child does not cancel the enclosing scope, and join returns once the child completes
        // either way, so cacheDatabaseThemes runs after the refresh ends.
        mutex.awaitSharedResult {
            LogUtils.debug("OnlineThemeRepoImpl", "Refresh data")
            withContext(ioDispatcher) {
                supervisorScope {
                    val refreshThemesJob = launch {
                        refreshThemeList()
                    }
                    refreshThemesJob.join()
                    cacheDatabaseThemes()
                }
            }
        }
    }

    /**
     * The same download-info LiveData that getDownloadStatus merges with the theme list.
     */
    override fun getLoadingState(): LiveData<Map<String, DownloadInfo<String>>> {
        return downloadManager.getResourceDownloadInfo()
    }

    override fun startDownload(id: String) {
        // Runs on the application scope, looks up the row by id and passes it to
        // downloadManager.pauseDownload; an unknown id only logs a warning.
        AbsWallpapersApp.getInstance().getScope().launch {
            val onlineTheme = localDao.findItemById(id)?.toItem()
            if (onlineTheme == null) {
                LogUtils.warn("OnlineThemeRepoImpl", "pauseDownTheme error, Find no themeId ${id}")
                return@launch
            }
            downloadManager.pauseDownload(onlineTheme)
        }
    }

    /**
     * Each call builds a new merger with its own snapshots, so observers of separate calls don't
     * share state.
     */
    override fun getDownloadStatus(): LiveData<List<OnlineThemeItemWithDownloadStatus>> {
        return MergedThemeLiveData(
            getOnlineThemes(),
            downloadManager.getResourceDownloadInfo()
        )
    }

    override fun cancelDownload(themeId: String) {
        LogUtils.debug("OnlineThemeRepoImpl", "downThemeInAppScope:  ${themeId}")
        // Runs on ioDispatcher in the application scope, passes the row to resumeDownload, and
        // hands the result to handleDownloadResult, which posts it to downloadResult.
        AbsWallpapersApp.getInstance().getScope().launch(ioDispatcher) {
            val onlineTheme = localDao.findItemById(themeId)?.toItem()
            if (onlineTheme == null) {
                LogUtils.warn("OnlineThemeRepoImpl", "Find no theme ${themeId}")
                return@launch
            }
            val result = downloadManager.resumeDownload(onlineTheme)
            handleDownloadResult(result, onlineTheme)
        }
    }

    override fun getDownloadResult(): MutableLiveData<Result<Any>> {
        return downloadResult
    }

    override suspend fun applyOnlineTheme(itemData: OnlineThemeItem, context: Context) {
        var srcBitmap: Bitmap? = null
        // With a destroyed context, no load is attempted and srcBitmap stays null.
        if (!GlideUtils.isContextDestroyed(context)) {
            try {
                // submit().get() blocks the calling thread until Glide finishes; any exception is
                // logged and leaves srcBitmap null.
                srcBitmap = Glide.with(context).asBitmap().load(itemData.getThumbnailUrl()).submit().get()
            } catch (e: InterruptedException) {
                LogUtils.warn("OnlineThemeRepoImpl", "downloadThumbnail InterruptedException: ${itemData.getThumbnailUrl()}")
            } catch (e: ExecutionException) {
                LogUtils.warn("OnlineThemeRepoImpl", "downloadThumbnail ExecutionException: ${itemData.getThumbnailUrl()}")
            } catch (e: Exception) {
                LogUtils.warn("OnlineThemeRepoImpl", "downloadThumbnail Exception: ${itemData.getThumbnailUrl()}")
            }
        }

        LogUtils.debug("OnlineThemeRepoImpl", "downloadThumbnail srcBitmap: $srcBitmap")
        val downloadThumbnailDir: File = OnlineThemePaths.getThumbnailFile(context, itemData)
        val thumbnailLocalDir = downloadThumbnailDir.path
        if (!downloadThumbnailDir.exists()) {
            downloadThumbnailDir.mkdirs()
        }
        // The file name comes from the current time in yyyyMMdd_HHmmss form plus ".png", so two
        // saves into the same directory within one second get the same path.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val dateStr = sdf.format(Date())
        val fileName = dateStr + ".png"
        val thumbnailLocalPath = thumbnailLocalDir + File.separator + fileName
        LogUtils.debug("OnlineThemeRepoImpl", "downloadThumbnail thumbnailLocalPath: $thumbnailLocalPath")

        // The && skips saveBitmap when no bitmap was loaded; the database path changes only when
        // the file was written.
        val saveSuccess = srcBitmap != null && BitmapFileUtils.saveBitmap(srcBitmap, thumbnailLocalPath)
        if (saveSuccess) {
            LogUtils.debug("OnlineThemeRepoImpl", "downloadThumbnail saveSuccess")
            updateThumbnailPath(itemData.id, thumbnailLocalPath)
        }
    }

    override fun removeDownload(id: String) {
        // Runs on the application scope and passes the row to downloadManager.downloadTheme; an
        // unknown id only logs a warning.
        AbsWallpapersApp.getInstance().getScope().launch {
            val onlineTheme = localDao.findItemById(id)?.toItem()
            if (onlineTheme == null) {
                LogUtils.warn("OnlineThemeRepoImpl", "resumeDownTheme error, Find no themeId ${id}")
                return@launch
            }
            downloadManager.downloadTheme(onlineTheme)
        }
    }

    /**
     * Reads the database row directly, not the cache, and returns null for an unknown id.
     */
    override suspend fun fetchThemeDetail(id: String): OnlineThemeItem? {
        return localDao.findItemById(id)?.toItem()
    }
}
