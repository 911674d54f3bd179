/*
 * Downloads online wallpaper resources: one handler per wallpaper id fetches a file into a temp
 * cache, copies it to a persistent file, unzips it if it is a ZIP and stores the resulting paths
 * in the DAO. downloadResource registers the handler in a map guarded by mDownloadLock. It then
 * waits on the main thread for the handler's DownloadInfo to reach SUCCESS or ERROR through
 * ResourceDownloadObserver. Pause, resume and cancel look the handler up by id in the same map,
 * and a finished handler removes itself. The instance is a process singleton, and release() stops
 * all handlers and then cancels the shared IO scope.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import android.content.Context
import android.os.FileUtils
import android.os.SystemClock
import android.text.format.Formatter

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.ImageType
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperFile
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.bean.VideoType
import com.oplus.wallpapers.core.data.model.db.OnlineWallpaperDao
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfoMapLiveData
import com.oplus.wallpapers.core.data.model.download.Downloadable
import com.oplus.wallpapers.core.data.model.download.SingleTaskDownloadHandler
import com.oplus.wallpapers.core.data.utils.OnlineResourceFiles
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.LogUtils

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipException
import java.util.zip.ZipFile

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WallpaperDownloadManagerImpl private constructor(
    private val mAppContext: Context, private val mOnlineWallpaperDao: OnlineWallpaperDao,
    private val mNetworkManager: NetworkClient,
) : WallpaperDownloadManager {

    companion object {
        private val mInstance = ValueHolder<WallpaperDownloadManagerImpl>()

        fun getInstance(
            context: Context, onlineWallpaperDao: OnlineWallpaperDao,
            networkManager: NetworkClient
        ): WallpaperDownloadManagerImpl {
            // Double-checked locking, so only the first call builds the instance; later calls
            // return it and ignore their arguments.
            return mInstance.value ?: synchronized(mInstance) {
                mInstance.value ?: run {
                    WallpaperDownloadManagerImpl(
                        context.applicationContext, onlineWallpaperDao, networkManager
                    ).also {
                        mInstance.value = it
                    }
                }
            }
        }

        /**
         * Releasing and clearing under the same monitor means the next getInstance builds a fresh
         * instance instead of returning a released one.
         */
        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.value?.release()
                mInstance.value = null
            }
        }
    }

    /**
     * Set once by release(); downloadResource reads it under mDownloadLock and refuses new work
     * after that.
     */
    private val mIsReleased = AtomicBoolean(false)
    private val mDownloadHandleScope =
        CoroutineScope(CoroutineName("DownloadHandler") + Dispatchers.IO)

    private val mDownloadLock = Mutex()
    /**
     * Keyed by wallpaper id; an entry exists only while that download is active. It is removed by
     * onDownloadFinish, cancelDownload or observer cancellation, and every access holds
     * mDownloadLock.
     */
    private val mResourceDownloadHandlers: MutableMap<String, DownloadHandler> = mutableMapOf()
    /**
     * An id is dropped when a new download of it starts and added back only when its handler
     * finishes successfully.
     */
    private val mDownloadedWallpaperIds = mutableSetOf<String>()

    // 保存各壁纸下载信息 <id, DownloadInfo> 的映射
    private val mResourceDownloadInfo = DownloadInfoMapLiveData<String>()

    /**
     * Must be called with mDownloadLock held; returns true (and logs) once release() has run.
     */
    private fun checkReleaseLocked(): Boolean {
        return if (mIsReleased.get()) {
            LogUtils.d("WallpaperDownloadManager", "Instance is released")
            true
        } else false
    }

    private fun newDownloadHandler(
        fileInfo: OnlineWallpaperFile,
        cacheFile: File,
        persistFile: File
    ): DownloadHandler {
        // The handler downloads into cacheFile; prepareDownloadedFile later copies that into
        // persistFile.
        val downloadable =
            Downloadable(fileInfo.wallpaperId, fileInfo.fileInfo.urls.manual, fileInfo.fileInfo.checkCode, cacheFile)

        return DownloadHandler(downloadable, persistFile)
    }

    private fun release() {
        // The flag is set before the asynchronous cleanup, so calls arriving meanwhile already
        // fail in downloadResource.
        mIsReleased.set(true)
        // Handlers are cancelled under the lock inside the scope itself, and the scope cancels
        // itself only after that loop. The LiveData sources are cleared at once on the calling
        // thread.
        mDownloadHandleScope.launch {
            mDownloadLock.withLock {
                mResourceDownloadHandlers.values.forEach { it.cancel() }
            }
            mDownloadHandleScope.cancel("Release instance")
        }
        mResourceDownloadInfo.clearSource()
    }

    @Throws(IOException::class)
    private fun unzipDownloadedFiles(downloadedFile: File): MediaResources {
        // Extracts next to the archive into a directory named after it without extension, e.g.
        // a.zip extracts into the sibling directory a.
        val outputDir = File(
            downloadedFile.parent, downloadedFile.nameWithoutExtension
        )
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        var imageFile: File? = null
        var videoFile: File? = null

        try {
            ZipFile(downloadedFile).use { zip ->
                zip.entries().iterator().forEach { entry ->
                    if (entry.isDirectory) {
                        return@forEach
                    }
                    val outputFile = File(outputDir, entry.name)
                    // 跳过会解压到目标目录之外的条目
                    if (!outputFile.canonicalPath.startsWith(outputDir.canonicalPath + File.separator)) {
                        return@forEach
                    }
                    outputFile.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input ->
                        outputFile.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    val type = outputFile.extension.lowercase()
                    LogUtils.d("WallpaperDownloadManager", "Extracted file: $type")
                    // Only the last supported image and the last supported video in entry order
                    // are kept; other files are extracted but not reported.
                    if (ImageType.isImageSupport(type)) {
                        imageFile = outputFile
                    } else if (VideoType.isVideoSupport(type)) {
                        videoFile = outputFile
                    }
                }
            }
        } catch (e: ZipException) {
            // Rethrown as a ZipException, which is an IOException, so prepareDownloadedFile's
            // catch turns it into a failed download.
            throw ZipException("ZipException: ${e.message}")
        }
        LogUtils.d("WallpaperDownloadManager", "Extracted files: $imageFile, $videoFile")
        return MediaResources(imageFile, videoFile)
    }

    private suspend fun waitForResourceDownloadFinish(
        wallpaperId: String,
        downloadInfo: LiveData<DownloadInfo<String>>
    ): Result<Any> {
        // LiveData observers must be added on the main thread, so registration and the wait run
        // there.
        return withContext(Dispatchers.Main) {
            // Returns early so no observer is registered for an already cancelled caller.
            if (!coroutineContext.isActive) return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)

            suspendCancellableCoroutine { continuation ->
                ResourceDownloadObserver(wallpaperId, continuation, downloadInfo).start()
            }
        }
    }

    override suspend fun cancelDownload(wallpapers: List<OnlineWallpaper>) {
        mDownloadLock.withLock {
            for (wallpaper in wallpapers) {
                val wallpaperId = wallpaper.id

                // remove download task
                val handler = mResourceDownloadHandlers.remove(wallpaperId) ?: continue
                handler.cancel()
            }
        }
    }

    /**
     * Order is: reject when released or already downloading, skip when a local file exists, create
     * the persist file, then register and start a handler under the lock and wait for its result.
     * Cancellation is checked between steps so a cancelled caller does no further I/O.
     */
    override suspend fun downloadResource(wallpaper: OnlineWallpaperItem): Result<Any> {
        return withContext(Dispatchers.IO) {
            LogUtils.d("WallpaperDownloadManager", "Wallpaper ${wallpaper.id}#${wallpaper.name} downloadResource")

            mDownloadLock.withLock {
                // 实例已释放则直接返回
                if (checkReleaseLocked()) return@withContext Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)

                //  判断是否已经在下载了
                if (mResourceDownloadHandlers.containsKey(wallpaper.id)) {
                    LogUtils.e("WallpaperDownloadManager", "Wallpaper ${wallpaper.id} is already downloading")
                    return@withContext Result.Error(DownloadErrorCode.ALREADY_DOWNLOADING)
                }
            }

            if (!coroutineContext.isActive) return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)

            // A stored resource record for the id is required here; a null result throws.
            val wallpaperResource = mOnlineWallpaperDao.getWallpaperResource(wallpaper.id)!!

            // 检查是否已经有了本地资源，如果有，则直接返回，不下载
            wallpaperResource.fileInfo.localPath?.let { path ->
                if (File(path).exists()) {
                    LogUtils.d("WallpaperDownloadManager", "Wallpaper ${wallpaper.id} resource is downloaded, path $path")
                    return@withContext Result.Success()
                }
            }

            // 前置创建持久化文件
            val persistFile = OnlineResourceFiles.getOnlineWallpaperZipFile(mAppContext, wallpaper)
            BitmapFileUtils.prepareFile(persistFile)
            // createNewFile returns false when the file already exists, so that case is accepted
            // as long as the path is a regular file.
            if (!persistFile.createNewFile() && !(persistFile.exists() && persistFile.isFile)) {
                LogUtils.e("WallpaperDownloadManager", "Fail to create file for wallpaper ${wallpaper.id}")
                return@withContext Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)
            }

            if (!coroutineContext.isActive) return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)

            try {
                // The lock was released after the first check, so another call may have registered
                // a handler for this id meanwhile. This second check plus start() under the lock
                // means only one handler per id is started.
                val downloadHandler = mDownloadLock.withLock {
                    val cacheFile = BitmapFileUtils.createTempResourceDownloadFile(mAppContext)
                    mDownloadedWallpaperIds.remove(wallpaper.id)
                    val downloadHandler = newDownloadHandler(wallpaperResource, cacheFile, persistFile)
                    // 避免重复创建同一壁纸的下载任务
                    if (!mResourceDownloadHandlers.containsKey(wallpaperResource.wallpaperId)) {
                        LogUtils.d("WallpaperDownloadManager", "Download resource, wallpaper ${wallpaper.id}")
                        mResourceDownloadHandlers[wallpaperResource.wallpaperId] = downloadHandler
                        downloadHandler.start()
                        downloadHandler
                    } else {
                        null
                    }
                } ?: return@withContext Result.Error(DownloadErrorCode.ALREADY_DOWNLOADING)

                // 加入进度监听并等待下载完成
                withContext(Dispatchers.Main) {
                    mResourceDownloadInfo.addSource(wallpaper.id, downloadHandler)
                    waitForResourceDownloadFinish(wallpaper.id, downloadHandler.downloadInfo)
                }
            } catch (e: IOException) {
                LogUtils.e("WallpaperDownloadManager", "Fail Download, e: $e")
                // Storage errors are recognised by message text, matched ignoring case. "No space
                // left on device" yields NO_SPACE with the wallpaper's size formatted for display;
                // any other IOException yields FAIL_TO_DOWNLOAD.
                if (e.message?.contains("no space", true) == true || e.message?.contains(
                        "Disk full", true
                    ) == true || e.message?.contains("Insufficient storage", true) == true
                ) {
                    LogUtils.e(
                        "WallpaperDownloadManager",
                        "No space to download wallpaper ${wallpaper.id}, fileSize: ${wallpaper.fileSize}"
                    )
                    return@withContext Result.Error(
                        DownloadErrorCode.NO_SPACE,
                        Formatter.formatFileSize(mAppContext, wallpaper.fileSize)
                    )
                } else {
                    LogUtils.e("WallpaperDownloadManager", "Fail to create cache file for wallpaper ${wallpaper.id}")
                    return@withContext Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)
                }
            }
        }
    }

    override suspend fun pauseDownload(wallpaper: OnlineWallpaperItem) {
        // Does nothing when the id has no active handler.
        mDownloadLock.withLock {
            mResourceDownloadHandlers[wallpaper.id]?.pause()
        }
    }

    override suspend fun resumeDownload(wallpaper: OnlineWallpaperItem) {
        mDownloadLock.withLock {
            mResourceDownloadHandlers[wallpaper.id]?.resume()
        }
    }

    override suspend fun getDownloadingWallpaperIds(): Set<String> {
        return mDownloadLock.withLock {
            mResourceDownloadHandlers.keys.toSet()
        }
    }

    /**
     * The map LiveData is exposed read-only under the interface's element types.
     */
    @Suppress("UNCHECKED_CAST")
    override val resourceDownloadInfo: LiveData<Map<String, DownloadInfo<String>>> get() =
        mResourceDownloadInfo as LiveData<Map<String, DownloadInfo<String>>>

    /**
     * Either file is null when the archive held no entry of that supported type.
     */
    data class MediaResources(val image: File?, val video: File?)

    /**
     * An inner class, so it can reach the shared scope, lock, handler map and DAO of the manager.
     */
    private inner class DownloadHandler(
        downloadable: Downloadable<String>, private val mPersistFile: File
    ) : SingleTaskDownloadHandler<String>(
        mDownloadHandleScope, "", mNetworkManager, downloadable
    ) {

        override suspend fun doStart() {
            LogUtils.d(
                "WallpaperDownloadManager",
                "Request download, id ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}"
            )
            super.doStart()
        }

        override suspend fun onDownloadFinish(isSuccess: Boolean) {
            // A failed download removes the partially written persist file.
            if (!isSuccess) {
                mPersistFile.delete()
                LogUtils.e("WallpaperDownloadManager", "Fail to download wallpaper ${mDownloadable.id}")
            }

            mDownloadLock.withLock {
                // The two-argument remove only drops the entry if it still maps to this handler,
                // so a newer handler for the same id stays registered.
                mResourceDownloadHandlers.remove(mDownloadable.id, this)
                if (isSuccess) {
                    mDownloadedWallpaperIds.add(mDownloadable.id)
                }
            }
        }

        // Copies the cache into the persist file and records media paths. A .zip name is unzipped
        // and its extracted image and video paths are saved; any other name saves the persist file
        // as the image path. Any IOException returns false, and the cache file is deleted only on
        // the success path.
        override suspend fun prepareDownloadedFile(): Boolean {
            val file = mDownloadable.file
            try {
                file.inputStream().use { input ->
                    mPersistFile.outputStream().use { output ->
                        FileUtils.copy(input, output)
                    }
                }
                // Canonicalised so the existence check and the extension test use the resolved
                // path.
                val finallyFile = File(mPersistFile.canonicalPath)
                if (finallyFile.exists()) {
                    LogUtils.d("WallpaperDownloadManager", "Download file exists")
                    if (finallyFile.name.lowercase().endsWith(".zip")) {
                        LogUtils.d("WallpaperDownloadManager", "Download file is a zip file")
                        val mediaResources = unzipDownloadedFiles(finallyFile)
                        mOnlineWallpaperDao.saveWallpaperResourcePath(
                            mDownloadable.id, mediaResources.image?.canonicalPath, mediaResources.video?.canonicalPath
                        )
                    } else {
                        LogUtils.e("WallpaperDownloadManager", "Download file is not ZIP")
                        mOnlineWallpaperDao.saveWallpaperResourcePath(mDownloadable.id, mPersistFile.canonicalPath, null)
                    }
                } else {
                    LogUtils.e("WallpaperDownloadManager", "Download file not exists")
                    mOnlineWallpaperDao.saveWallpaperResourcePath(mDownloadable.id, mPersistFile.canonicalPath, null)
                }
                file.delete()
                LogUtils.d(
                    "WallpaperDownloadManager",
                    "Download finish, wallpaper ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}"
                )
            } catch (e: IOException) {
                LogUtils.e(
                    "WallpaperDownloadManager",
                    "Fail to persist file from cache, wallpaper ${mDownloadable.id}, e $e"
                )
                return false
            }
            return true
        }
    }

    /**
     * Bridges a handler's DownloadInfo LiveData to the suspended caller in
     * waitForResourceDownloadFinish, resuming it once on a terminal status.
     */
    private inner class ResourceDownloadObserver(
        private val mWallpaperId: String, private val mContinuation: CancellableContinuation<Result<Any>>,
        private val mDownloadInfoSource: LiveData<DownloadInfo<String>>
    ) : Observer<DownloadInfo<String>> {

        @MainThread
        fun start() {
            mDownloadInfoSource.observeForever(this)
            // Cleanup runs only if the source's current status is ERROR at cancellation. It then
            // detaches this observer and removes and releases the id's handler, using runBlocking
            // because the callback cannot suspend.
            mContinuation.invokeOnCancellation { cause ->
                if (mDownloadInfoSource.value?.status != DownloadInfo.Status.ERROR) return@invokeOnCancellation
                LogUtils.d("WallpaperDownloadManager", "Cancel download $mWallpaperId")

                // Resolves to this observer's release(), not the manager's.
                release()
                runBlocking {
                    mDownloadLock.withLock { mResourceDownloadHandlers.remove(mWallpaperId)?.release(true) }
                }
            }
        }

        override fun onChanged(info: DownloadInfo<String>) {
            // The observer is removed before resuming, so a later emission cannot resume the
            // continuation a second time; non-terminal statuses such as progress updates are
            // ignored.
            when (info.status) {
                DownloadInfo.Status.ERROR -> {
                    mDownloadInfoSource.removeObserver(this)
                    mContinuation.resume(
                        Result.Error(
                            DownloadErrorCode.FAIL_TO_DOWNLOAD
                        )
                    )
                }

                DownloadInfo.Status.SUCCESS -> {
                    mDownloadInfoSource.removeObserver(this)
                    mContinuation.resume(Result.Success())
                }

                else -> {}
            }
        }

        /**
         * Must run on the main thread, because LiveData only allows removing observers there.
         */
        @MainThread
        fun release() {
            mDownloadInfoSource.removeObserver(this)
        }
    }
}
