/*
 * Runs at most one resource download per wallpaper id as a process-wide singleton. Each finished
 * download is copied from a temporary cache file to its persistent location, and that path is
 * recorded through the DAO. downloadResource checks state under mDownloadLock, consults the stored
 * resource, creates the target and cache files, then registers and starts a DownloadHandler in
 * mResourceDownloadHandlers. It then adds the handler to mResourceDownloadInfo on the main thread
 * and suspends until a ResourceDownloadObserver sees a SUCCESS or ERROR status. The handler map is
 * shared by the public methods and is only touched while holding mDownloadLock, and
 * destroyInstance reaches release, which cancels every handler and the handler scope.
 */
package com.oplus.wallpapers.model.online.remote

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperFile
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.Result
import com.oplus.wallpapers.model.db.OnlineWallpaperDao
import com.oplus.wallpapers.model.download.DownloadInfo
import com.oplus.wallpapers.model.download.DownloadInfoMapLiveData
import com.oplus.wallpapers.model.download.Downloadable
import com.oplus.wallpapers.model.download.SingleTaskDownloadHandler
import com.oplus.wallpapers.utils.FileUtils
import f4.NetworkManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import x4.InstanceHolder
import x4.Logger
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class WallpaperDownloadManagerImpl private constructor(
    private val mAppContext: Context,
    private val mOnlineWallpaperDao: OnlineWallpaperDao,
    private val mNetworkManager: NetworkManager,
) : WallpaperDownloadManager {

    companion object {
        private val mInstance = InstanceHolder<WallpaperDownloadManagerImpl>()

        /**
         * Double-checked creation: the unsynchronized get is the fast path, and the second get
         * inside synchronized stops two threads that both saw null from each building an instance.
         * Only the application context is kept.
         */
        fun getInstance(context: Context, onlineWallpaperDao: OnlineWallpaperDao, networkManager: NetworkManager) =
            mInstance.get() ?: synchronized(mInstance) {
                mInstance.get() ?: WallpaperDownloadManagerImpl(
                    context.applicationContext, onlineWallpaperDao, networkManager
                ).also { mInstance.set(it) }
            }

        /**
         * Marks the current instance released and clears the holder, so the next getInstance call
         * builds a fresh instance.
         */
        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.get()?.release()
                mInstance.set(null)
            }
        }
    }

    /**
     * Set once by release; downloadResource reads it under mDownloadLock and answers Error(3) once
     * it is set.
     */
    private val mIsReleased = AtomicBoolean(false)

    /**
     * Every DownloadHandler runs in this scope, so cancelling it in release stops all of them
     * together.
     */
    private val mDownloadHandleScope =
        CoroutineScope(CoroutineName("DownloadHandler") + Dispatchers.IO)

    /**
     * Guards mResourceDownloadHandlers and mDownloadedWallpaperIds. Mutex is not reentrant, so
     * code holding it must not call another method here that locks it again.
     */
    internal val mDownloadLock = Mutex()

    /**
     * Maps a wallpaper id to its active handler, one entry per id; an entry is removed on finish,
     * on cancelDownload, or when the waiting caller is cancelled.
     */
    internal val mResourceDownloadHandlers = mutableMapOf<String, DownloadHandler>()

    private val mDownloadedWallpaperIds = mutableSetOf<String>()

    inner class DownloadHandler(
        downloadable: Downloadable<String>,
        private val mPersistFile: File,
    ) : SingleTaskDownloadHandler<String>(
        mDownloadHandleScope,
        "",
        mNetworkManager,
        downloadable,
    ) {
        override suspend fun doStart() {
            Logger.i(
                "WallpaperDownloadManager",
                "Request download, id ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}"
            )

            super.doStart()
        }

        // On failure the persistent file that downloadResource created is deleted, so no empty or
        // partial target file is left behind.
        override suspend fun onDownloadFinish(success: Boolean) {
            if (!success) {
                mPersistFile.delete()
                Logger.w(
                    "WallpaperDownloadManager",
                    "Fail to download wallpaper ${mDownloadable.id}"
                )
            }

            mDownloadLock.withLock {
                // The two-argument remove deletes the entry only if it still maps to this handler,
                // so a newer handler registered for the same id is not dropped.
                mResourceDownloadHandlers.remove(mDownloadable.id, this)

                if (success) {
                    mDownloadedWallpaperIds.add(mDownloadable.id)
                }
            }
        }

        // Copies the cache file into the persistent file, then stores the canonical path. Because
        // the DAO call comes after the copy, an IOException during the copy leaves no stored path
        // and the method returns false.
        override suspend fun prepareDownloadedFile(): Boolean {
            try {
                mDownloadable.file.inputStream().use { input ->
                    mPersistFile.outputStream().use { output ->
                        android.os.FileUtils.copy(input, output)
                    }
                }

                mOnlineWallpaperDao.saveWallpaperResourcePath(
                    mDownloadable.id, mPersistFile.canonicalPath
                )

                // The cache file is deleted only after its content is persisted and the path is
                // recorded.
                mDownloadable.file.delete()

                Logger.i(
                    "WallpaperDownloadManager",
                    "Download finish, wallpaper ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}"
                )
                return true
            } catch (e: IOException) {
                Logger.w(
                    "WallpaperDownloadManager",
                    "Fail to persist file from cache, wallpaper ${mDownloadable.id}, e $e"
                )
                return false
            }
        }
    }

    private fun newDownloadHandler(
        wallpaperFile: OnlineWallpaperFile,
        cacheFile: File,
        persistFile: File,
    ): DownloadHandler {
        val downloadable = Downloadable(
            wallpaperFile.wallpaperId,
            wallpaperFile.fileInfo.urls.manual,
            wallpaperFile.fileInfo.checkCode,
            cacheFile,
        )

        return DownloadHandler(downloadable, persistFile)
    }

    /**
     * Expects the caller to hold mDownloadLock, as downloadResource does.
     */
    private fun checkReleaseLocked(): Boolean {
        if (mIsReleased.get()) {
            Logger.i("WallpaperDownloadManager", "Instance is released")
            return true
        }

        return false
    }

    private fun release() {
        mIsReleased.set(true)

        // The lock is taken inside a launched coroutine, so release returns before the handlers
        // are cancelled. Cancelling the scope last also ends this coroutine.
        mDownloadHandleScope.launch {
            // Stop download.
            mDownloadLock.withLock {
                mResourceDownloadHandlers.values.forEach {
                    it.cancel()
                }
            }

            mDownloadHandleScope.cancel("Release instance")
        }

        // Runs at once, without waiting for the launched cancellation.
        mResourceDownloadInfo.clearSource()
    }

    internal val mResourceDownloadInfo = DownloadInfoMapLiveData<String>()

    override fun getResourceDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> = mResourceDownloadInfo

    override suspend fun cancelDownload(wallpapers: List<OnlineWallpaper>) {
        mDownloadLock.withLock {
            wallpapers.forEach { wallpaper ->
                mResourceDownloadHandlers.remove(wallpaper.id)?.let {
                    it.cancel()
                }
            }
        }
    }

    override suspend fun pauseDownload(wallpaper: OnlineWallpaperItem) {
        mDownloadLock.withLock {
            mResourceDownloadHandlers[wallpaper.id]?.pause()
        }
    }

    override suspend fun resumeDownload(wallpaper: OnlineWallpaperItem) {
        mDownloadLock.withLock {
            mResourceDownloadHandlers[wallpaper.id]?.resume()
        }
    }

    override suspend fun getDownloadingWallpaperIds() = mDownloadLock.withLock {
        // Returns a copy so callers can iterate without holding the lock.
        mResourceDownloadHandlers.keys.toSet()
    }

    override suspend fun downloadResource(wallpaper: OnlineWallpaperItem): Result<Any> =
        withContext(Dispatchers.IO) {
            mDownloadLock.withLock {
                // This first check only gives a fast rejection. The lock is released before the
                // DAO and file work, so the id is checked again just before registration.
                if (checkReleaseLocked()) return@withContext Result.Error(3)

                // Check if it's downloading.
                if (mResourceDownloadHandlers.containsKey(wallpaper.id)) {
                    Logger.w(
                        "WallpaperDownloadManager", "Wallpaper ${wallpaper.id} is already downloading"
                    )
                    return@withContext Result.Error(1)
                }
            }
            // Each isActive check returns Error(5) once the calling coroutine is cancelled, before
            // any further file or network work.
            if (!isActive) return@withContext Result.Error(5)

            val wallpaperResource = mOnlineWallpaperDao.getWallpaperResource(wallpaper.id)

            val localPath = wallpaperResource.fileInfo.localPath
            // A stored path counts as downloaded only if its file still exists. A path whose file
            // was removed falls through and is downloaded again.
            if (localPath != null && File(localPath).exists()) {
                Logger.i(
                    "WallpaperDownloadManager",
                    "Wallpaper ${wallpaper.id} resource is downloaded, path $localPath"
                )
                return@withContext Result.Success()
            }

            // Create file before downloading.
            val persistFile = FileUtils.getOnlineWallpaperResource(mAppContext, wallpaper)
            FileUtils.ensureParentDir(persistFile)

            // createNewFile returns false for a file that already exists, so an existing regular
            // file is accepted; a directory at that path fails.
            val createSuccess = persistFile.createNewFile() || (persistFile.exists() && persistFile.isFile)
            if (!createSuccess) {
                Logger.w(
                    "WallpaperDownloadManager",
                    "Fail to create file for wallpaper ${wallpaper.id}"
                )
                return@withContext Result.Error(3)
            }

            if (!isActive) return@withContext Result.Error(5)

            val downloadHandler = try {
                val cacheFile = FileUtils.createTempResourceDownloadFile(mAppContext)
                mDownloadLock.withLock {
                    mDownloadedWallpaperIds.remove(wallpaper.id)

                    newDownloadHandler(wallpaperResource, cacheFile, persistFile).also {
                        // This is the second duplicate check, because two callers for the same id
                        // can both pass the first one while the lock is released. For example, A
                        // and B both see no entry, A registers here first, and B gets Error(1).
                        if (mResourceDownloadHandlers.containsKey(wallpaperResource.wallpaperId)) {
                            return@withContext Result.Error(1)
                        }

                        Logger.i(
                            "WallpaperDownloadManager", "Download resource, wallpaper ${wallpaper.id}"
                        )
                        mResourceDownloadHandlers[wallpaperResource.wallpaperId] = it

                        it.start()
                    }
                }
            } catch (e: IOException) {
                Logger.w(
                    "WallpaperDownloadManager",
                    "Fail to create cache file for wallpaper ${wallpaper.id}"
                )
                return@withContext Result.Error(3)
            }

            // LiveData requires observeForever on the main thread, so the source registration and
            // the wait both happen there.
            return@withContext withContext(Dispatchers.Main) {
                mResourceDownloadInfo.addSource(
                    wallpaper.id, downloadHandler
                )

                waitForResourceDownloadFinish(wallpaper.id, downloadHandler.downloadInfo)
            }
        }

    internal suspend fun waitForResourceDownloadFinish(
        wallpaperId: String,
        downloadInfo: LiveData<DownloadInfo<String>>,
    ): Result<Any> {
        return withContext(Dispatchers.Main) {
            // A cancelled caller gets Error(5) instead of suspending.
            if (!isActive) Result.Error(5)
            else suspendCancellableCoroutine { continuation ->
                ResourceDownloadObserver(wallpaperId, continuation, downloadInfo).start()
            }
        }
    }

    internal inner class ResourceDownloadObserver(
        val mWallpaperId: String,
        private val mContinuation: CancellableContinuation<Result<Any>>,
        private val mDownloadInfoSource: LiveData<DownloadInfo<String>>,
    ) : Observer<DownloadInfo<String>> {

        fun start() {
            mDownloadInfoSource.observeForever(this)

            // If the waiting caller is cancelled, the observer detaches and the handler is removed
            // and released. runBlocking blocks the thread running this handler until the lock is
            // acquired.
            mContinuation.invokeOnCancellation {
                Logger.i("WallpaperDownloadManager", "Cancel download $mWallpaperId")
                release()

                runBlocking {
                    mDownloadLock.withLock {
                        mResourceDownloadHandlers.remove(mWallpaperId)?.let {
                            it.release(true)
                        }
                    }
                }
            }
        }

        fun release() {
            mDownloadInfoSource.removeObserver(this)
        }

        /**
         * Null values and statuses other than SUCCESS and ERROR are ignored. The observer is
         * removed before resuming, so no later change reaches the already resumed continuation.
         */
        override fun onChanged(value: DownloadInfo<String>?) {
            value ?: return

            when (value.status) {
                DownloadInfo.Status.SUCCESS -> {
                    release()
                    mContinuation.resume(Result.Success())
                }
                DownloadInfo.Status.ERROR -> {
                    release()
                    mContinuation.resume(Result.Error(3))
                }
                else -> {}
            }
        }
    }
}
