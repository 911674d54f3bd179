/*
 * Runs theme store wallpaper downloads as one shared instance, with at most one handler per
 * wallpaper masterId. downloadWallpaper checks the request, creates and registers a
 * WallpaperDownloadHandler under mMutex, and starts it. It then adds the handler's progress to a
 * LiveData map on the main thread and suspends until the handler reports SUCCESS or ERROR. When
 * the transfer ends, the handler copies its temp file into the wallpaper's local file and removes
 * its own entry. Pause, resume and cancel look handlers up by masterId under the same mutex.
 */
package com.oplus.wallpapers.core.data.themestore

import android.content.Context
import android.os.FileUtils
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfoMapLiveData
import com.oplus.wallpapers.core.data.model.download.Downloadable
import com.oplus.wallpapers.core.data.model.download.SingleTaskDownloadHandler
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class ThemeStoreWallpaperDownloadManager private constructor(
    context: Context,
    networkClient: NetworkClient,
) {

    companion object {
        private val holder = ValueHolder<ThemeStoreWallpaperDownloadManager>()

        /**
         * Double-checked locking on holder, so only the first call builds the instance. Its
         * context (reduced to the application context) and client are kept, and the arguments of
         * later calls are ignored.
         */
        fun getInstance(context: Context, networkManager: NetworkClient): ThemeStoreWallpaperDownloadManager {
            return holder.value ?: synchronized(holder) {
                holder.value ?: ThemeStoreWallpaperDownloadManager(context.applicationContext, networkManager).also {
                    holder.value = it
                }
            }
        }
    }

    /**
     * While true, isReleased makes downloadWallpaper return ERROR_OTHERS before any work is done.
     */
    private val mNeedRelease = AtomicBoolean(false)

    private fun isReleased(): Boolean {
        return if (mNeedRelease.get()) {
            LogUtils.debug(TAG, "Instance is released")
            true
        } else {
            false
        }
    }

    private val mContext = context
    private val mNetworkClient = networkClient
    /**
     * Every handler is built with this scope, so downloads run on the IO dispatcher.
     */
    private val mScope = CoroutineScope(
        CoroutineName("DownloadHandler") + Dispatchers.IO,
    )

    private val mMutex = Mutex()

    /**
     * An entry means a download for that masterId is in progress. Reads and writes all happen
     * under mMutex.
     */
    private val mDownloadHandlers: MutableMap<String, WallpaperDownloadHandler> = LinkedHashMap()
    /**
     * Merges each handler's DownloadInfo under its masterId, so one LiveData carries the progress
     * of every download.
     */
    private val mDownloadInfoLiveData: DownloadInfoMapLiveData<String> = DownloadInfoMapLiveData()

    fun getContext(): Context = mContext

    fun getNetworkClient(): NetworkClient = mNetworkClient

    fun getLiveData(): LiveData<Map<String, DownloadInfo<String>>> = mDownloadInfoLiveData

    /**
     * 返回值：0 ok, 7 no space error, 3 other error
     */
    suspend fun downloadWallpaper(wallpaper: ThemeStoreWallpaperItem): Int {
        return withContext(Dispatchers.IO) {
            LogUtils.debug(TAG, "downloadResource ${wallpaper.masterId}#${wallpaper.name}")
            // Fast rejection of duplicates. The lock is released afterwards, so the check is
            // repeated before registering.
            mMutex.withLock {
                if (isReleased()) {
                    return@withContext ERROR_OTHERS
                }

                if (mDownloadHandlers.containsKey(wallpaper.masterId)) {
                    LogUtils.error(TAG, "${wallpaper.masterId} is already downloading")
                    return@withContext ERROR_OF_DOWNLOADING
                }
            }

            if (!coroutineContext.isActive) {
                return@withContext ERROR_OF_CANCELED
            }

            val persistFile = wallpaper.localFile
            // A wallpaper already on disk returns success without touching the network or the
            // handler map.
            if (wallpaper.isDownloaded) {
                LogUtils.debug(TAG, "Wallpaper ${wallpaper.masterId} is downloaded, path ${persistFile.path}")
                return@withContext ERROR_OF_SUCCESS
            }

            // The persist file is prepared before the transfer. onDownloadFinish deletes it again
            // if the download fails.
            BitmapFileUtils.prepareFile(persistFile)
            if (!coroutineContext.isActive) {
                return@withContext ERROR_OF_CANCELED
            }

            if (wallpaper.masterId.isEmpty()) {
                return@withContext ERROR_OTHERS
            }

            try {
                // The lock is taken again because another call for the same masterId may have
                // registered a handler since the first check. In that case this call returns
                // ERROR_OF_DOWNLOADING, and the temp file and handler it just made are never
                // started.
                val downloadHandler = mMutex.withLock {
                    val tempFile: File = BitmapFileUtils.createTempResourceDownloadFile(mContext)
                    // A null downloadUri throws here. The catch below handles it, and since the
                    // exception has no message it takes the ERROR_OTHERS path.
                    val handler = createHandler(
                        wallpaper.masterId,
                        wallpaper.downloadUri!!,
                        tempFile,
                        persistFile,
                    )

                    if (mDownloadHandlers.containsKey(wallpaper.masterId)) {
                        return@withContext ERROR_OF_DOWNLOADING
                    } else {
                        LogUtils.debug(TAG, "Download resource, wallpaper ${wallpaper.masterId}")
                        mDownloadHandlers[wallpaper.masterId] = handler
                        handler.start()
                    }
                    handler
                }

                // 监听下载进度
                return@withContext withContext(Dispatchers.Main) {
                    mDownloadInfoLiveData.addSource(wallpaper.masterId, downloadHandler)
                    awaitDownload(wallpaper.masterId, downloadHandler.downloadInfo)
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "Fail Download, e: $e")
                // A failure is treated as a full disk when its message contains one of these
                // phrases, ignoring case. For example, "ENOSPC (No space left on device)" matches
                // "no space" and gives 7.
                return@withContext if (listOf("no space", "Disk full", "Insufficient storage")
                        .any { e.message?.contains(it, true) == true }
                ) {
                    LogUtils.error(TAG, "No space to download wallpaper ${wallpaper.masterId}")
                    ERROR_OF_NO_SPACE
                } else {
                    // For any other failure, an ERROR entry with progress 0 is published, so
                    // watchers of the map also see the failure.
                    val downloadInfo = DownloadInfo(wallpaper.masterId, DownloadInfo.Status.ERROR, 0)
                    withContext(Dispatchers.Main) {
                        mDownloadInfoLiveData.updateMap(downloadInfo)
                    }
                    LogUtils.error(TAG, "Fail to create cache file for wallpaper ${wallpaper.masterId}")
                    ERROR_OTHERS
                }
            }
        }
    }

    private suspend fun awaitDownload(id: String, liveData: LiveData<DownloadInfo<String>>): Int {
        return withContext(Dispatchers.Main) {
            if (!coroutineContext.isActive) {
                return@withContext ERROR_OF_CANCELED
            }
            // Suspends until the observer resumes the continuation. If the caller's coroutine is
            // cancelled, the handler set up in observe runs.
            suspendCancellableCoroutine { continuation ->
                val observer = DownloadInfoObserver(id, continuation, liveData)
                observer.observe()
            }
        }
    }

    /**
     * Connects a handler's LiveData to the suspended downloadWallpaper call. Terminal statuses
     * become result codes.
     */
    private inner class DownloadInfoObserver(
        private val mWallpaperId: String,
        private val mContinuation: CancellableContinuation<Int>,
        private val mDownloadInfoSource: LiveData<DownloadInfo<String>>,
    ) : Observer<DownloadInfo<String>> {

        override fun onChanged(value: DownloadInfo<String>) {
            // The observer removes itself before resuming, so a later emission cannot resume the
            // continuation a second time. Non-terminal statuses keep it attached.
            when (value.status) {
                DownloadInfo.Status.SUCCESS -> {
                    // 下载成功
                    mDownloadInfoSource.removeObserver(this)
                    mContinuation.resumeWith(Result.success(ERROR_OF_SUCCESS))
                }
                DownloadInfo.Status.ERROR -> {
                    // 下载失败
                    mDownloadInfoSource.removeObserver(this)
                    mContinuation.resumeWith(Result.success(ERROR_OTHERS))
                }
                else -> {
                    // 其他状态，不处理
                    LogUtils.debug(TAG, "ignore status: ${value.status}")
                }
            }
        }

        fun observe() {
            mDownloadInfoSource.observeForever(this)
            // On cancellation, cleanup happens only if the latest status is ERROR. Then the
            // observer detaches and the handler is removed and released. runBlocking is used
            // because this callback cannot suspend.
            mContinuation.invokeOnCancellation {
                if (mDownloadInfoSource.value?.status == DownloadInfo.Status.ERROR) {
                    LogUtils.debug(TAG, "Cancel download $mWallpaperId")
                    stopObserving()
                    runBlocking {
                        mMutex.withLock {
                            mDownloadHandlers.remove(mWallpaperId)?.release(true)
                        }
                    }
                }
            }
        }

        fun stopObserving() {
            mDownloadInfoSource.removeObserver(this)
        }
    }

    /**
     * Each handler is removed from the map before it is cancelled, which frees its masterId for a
     * new download. Items with no handler are skipped.
     */
    suspend fun cancelDownloads(items: List<ThemeStoreWallpaperItem>) {
        mMutex.withLock {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                mDownloadHandlers.remove(item.masterId)?.cancel()
            }
        }
    }

    private fun createHandler(masterId: String, url: String, tempFile: File, persistFile: File): WallpaperDownloadHandler {
        // Pairs the id and URL with the temp file, which receives the raw transfer.
        // prepareDownloadedFile later moves the data to persistFile.
        val downloadable = Downloadable(masterId, url, "", tempFile)
        return WallpaperDownloadHandler(downloadable, persistFile)
    }

    private inner class WallpaperDownloadHandler(
        downloadable: Downloadable<String>,
        private val mPersistFile: File,
    ) : SingleTaskDownloadHandler<String>(mScope, "", mNetworkClient, downloadable, 0, false) {

        override suspend fun doStart() {
            LogUtils.debug(TAG, "Request download, id ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}")
            super.doStart()
        }

        /**
         * Uses remove(key, value), so the entry goes only if it still maps to this handler. A
         * newer handler registered under the same id stays.
         */
        override suspend fun onDownloadFinish(success: Boolean) {
            if (!success) {
                mPersistFile.delete()
                LogUtils.error(TAG, "Fail to download wallpaper ${mDownloadable.id}")
            }

            mMutex.withLock {
                mDownloadHandlers.remove(mDownloadable.id, this)
            }
        }

        override suspend fun prepareDownloadedFile(): Boolean {
            try {
                // createNewFile returns false when the file already exists. The method continues
                // only if the path is an existing regular file.
                if (!mPersistFile.createNewFile() && (!mPersistFile.exists() || !mPersistFile.isFile)) {
                    LogUtils.error(TAG, "Fail to create file for wallpaper ${mPersistFile.path}")
                    throw IOException("create persist file error")
                }
                // Copies the temp download into the persist file, then deletes the temp file. An
                // IOException at any step reports failure by returning false.
                FileInputStream(mDownloadable.file).use {
                    FileOutputStream(mPersistFile).use { os ->
                        FileUtils.copy(it, os)
                    }
                }
                mDownloadable.file.delete()
                LogUtils.debug(TAG, "Download finish, wallpaper ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}")
                return true
            } catch (e: IOException) {
                LogUtils.error(TAG, "Fail to persist file from cache, wallpaper ${mDownloadable.id}, e $e")
                return false
            }
        }
    }

    /**
     * Does nothing when no download for this wallpaper is tracked.
     */
    suspend fun pauseDownload(wallpaperItem: ThemeStoreWallpaperItem) {
        mMutex.withLock {
            val handler = mDownloadHandlers[wallpaperItem.masterId] ?: return
            handler.pause()
        }
    }

    /**
     * Does nothing when no download for this wallpaper is tracked.
     */
    suspend fun resumeDownload(wallpaperItem: ThemeStoreWallpaperItem) {
        mMutex.withLock {
            val handler = mDownloadHandlers[wallpaperItem.masterId] ?: return
            handler.resume()
        }
    }

}

private const val TAG = "ThemeStoreWallpaperDownloadManager"

/**
 * Result codes returned by downloadWallpaper. Besides the documented 0, 7 and 3, it also returns 1
 * for a duplicate request and 5 when the coroutine is no longer active.
 */
const val ERROR_OF_SUCCESS = 0
const val ERROR_OF_DOWNLOADING = 1
const val ERROR_OF_NO_SPACE = 7
const val ERROR_OF_CANCELED = 5
const val ERROR_OTHERS = 3
