/*
 * Runs file downloads on the configured executor and keeps each download's record in a repository
 * that callers can observe. A request becomes a stored record, and the id the store generates keys
 * both the listener registry and the map of running tasks. A nested runnable downloads the file,
 * persists its progress, and takes itself out of that map when it fails, completes or commits a
 * pause. Pause and resume go through a small atomic state on the running task. When the task has
 * already stopped, resume restarts it from the stored record instead.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.uxsupportlib.uxnetwork.download.DownloadException
import com.oplus.uxsupportlib.uxnetwork.download.DownloadListener2
import com.oplus.uxsupportlib.uxnetwork.download.DownloadTask as DownloadRecord
import com.oplus.uxsupportlib.uxnetwork.download.DownloadRequest
import com.oplus.uxsupportlib.uxnetwork.download.DownloadState
import com.oplus.uxsupportlib.uxnetwork.internal.api.FileDownloadApi
import com.oplus.uxsupportlib.uxnetwork.internal.download.DownloadInfo.Companion.normalizeErrorCode
import com.oplus.uxsupportlib.uxnetwork.internal.util.HttpUtils
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import retrofit2.Retrofit
import java.io.FileDescriptor
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * 下载管理器实现类。
 * 提供数据库管理（可以记录下载失败的任务等）、
 * 以及监听（可以观测下载进度等）。
 *
 */
internal class DownloadManagerImpl(
    context: Context,
    retrofit: Retrofit,
    private val mLogUtils: UxLogger,
    networkConfiguration: NetworkConfig
) :
    DownloadInfoStore {

    /* 根据不同的模式读写不同的数据或文件 */
    private val infoStore: DownloadRepository
    /**
     * Listeners are keyed by task id, and this one registry is handed to every task that this
     * manager creates.
     */
    private val listenerStore: ListenerRegistry = ListenerRegistry()

    /* 正在执行的所有下载任务。无论取消、暂停还是完成，都会从表中移除 */
    private val runningTasks: ConcurrentHashMap<Long, DownloadTask> = ConcurrentHashMap()

    /* 正在暂停的任务 */
    private val mPausingTasks: MutableSet<Long>

    /**
     * The API service is created once from the Retrofit instance and shared by every download
     * task.
     */
    private val mApiService: FileDownloadApi = retrofit.create(FileDownloadApi::class.java)
    private val urlResolver = networkConfiguration.urlResolver
    /**
     * Every download runnable, new or resumed, is executed on this executor.
     */
    private val executor: Executor

    companion object {
        private const val TAG = "DownloadManagerImpl"
    }

    init {
        // Strict mode keeps records in a file-backed database, so they can outlive the process;
        // otherwise the records are held only in memory.
        infoStore = if (networkConfiguration.strictMode) {
            DownloadRepository.fromFileDatabase(context)
        } else {
            DownloadRepository.fromInMemoryDatabase(context)
        }

        mPausingTasks = Collections.newSetFromMap(ConcurrentHashMap())
        networkConfiguration.urlResolver
        executor = networkConfiguration.callbackExecutor
    }

    /**
     * 根据[DownloadRequest]生成[DownloadInfo2]实例。
     * @param request 要下载的任务关联的请求
     * @param ignoreState 是否忽略上次下载的进度和内容
     * @return [DownloadInfo2]实例
     */
    private fun buildDownloadInfo(
        request: DownloadRequest,
        ignoreState: Boolean
    ): DownloadInfo {
        // The id of 0 is a placeholder that startTask replaces with the id the store generates.
        // When ignoreState is true, partial download is forced off whatever the request asks for.
        return DownloadInfo(
            id = 0L,
            status = 1,
            url = HttpUtils.buildUrl(urlResolver, request),
            localPath = request.savingFile.canonicalPath,
            fileName = request.savingFile.name,
            downloadedBytes = request.downloadedByte,
            totalBytes = request.totalByte,
            lastModifyTime = System.currentTimeMillis(),
            enablePartialDownload = if (ignoreState) false else request.enablePartialDownload
        )
    }

    private fun startTask(request: DownloadRequest, listener: DownloadListener2?): Long {
        val downloadInfo = buildDownloadInfo(request, false)
        // The record is inserted before the task exists, because the returned id is needed as the
        // listener key and as the running-map key.
        val taskId = infoStore.insert(downloadInfo)

        // The listener is registered before the task is executed, so events from the very start of
        // the run can be delivered to it.
        listener?.let {
            listenerStore.addListener(taskId, it)
        }

        // The task is built with the stored id, and its constructor registers it in runningTasks
        // right away, before the executor even runs it.
        executor.execute(
            DownloadTask(
                apiService = mApiService,
                downloadInfo = downloadInfo.copy(id = taskId),
                mDownloadInfoStore = infoStore,
                mDownloadListenerStore = listenerStore,
                mPausingTasks = mPausingTasks,
                mRunnableMap = runningTasks,
                mLogUtils = mLogUtils
            )
        )
        return taskId
    }

    private fun extractStatus(info: DownloadInfo?): DownloadRecord? {
        return info?.toDownloadRecord()
    }

    /**
     * Resuming first tries to cancel a pause that has not yet taken effect. When that fails, or no
     * task is running, a new runnable is started from the stored record.
     */
    private fun tryResume(id: Long, listener: DownloadListener2?): Boolean {
        val task = runningTasks[id]
        // resume() succeeds only while the task is still in the pause-requested state. Once
        // isStopped has committed the pause, this returns false and the restart path below is
        // taken.
        if (task != null && task.resume()) {
            return true
        }

        // A missing record ends the attempt with false. The store update that follows must also
        // succeed before anything is restarted.
        val info = infoStore.queryInfo(id) ?: return false
        /* 检查并更新任务状态 */
        if (!infoStore.updatePartialDownload(
                id,
                1,
                System.currentTimeMillis(),
                true,
                3,
                1001,
                1002,
                1003
            )
        ) {
            return false
        }
        listener?.let {
            listenerStore.addListener(id, it)
        }
        // The restarted task is built from the record read above, and its constructor registers it
        // again in runningTasks under the same id.
        executor.execute(
            DownloadTask(
                mApiService,
                info,
                infoStore,
                listenerStore,
                mPausingTasks,
                runningTasks,
                mLogUtils
            )
        )
        return true
    }

    /**
     * The task is only asked to pause. The record and the listener stay in place, and nothing
     * happens when no task is running for the id.
     */
    override fun deleteById(id: Long) {
        // 暂停任务
        val task = runningTasks[id]
        task?.pause()
    }

    /**
     * The repository's LiveData is mapped to the public record type, and it emits null whenever
     * the record is absent.
     */
    override fun observeById(id: Long): LiveData<DownloadRecord?> {
        return infoStore.observeInfo(id).map { info ->
            return@map extractStatus(info)
        }
    }

    /**
     * The return value is the sum of the rows the store reports as deleted for each id. Ids with
     * no running task still have their listener and record removed.
     */
    override fun deleteByIds(vararg ids: Long): Int {
        // 结束任务并清除相关信息
        var resultCode = 0
        for (id in ids) {
            // Removing the task from the map first keeps any later resume from finding it.
            // cancel() then makes the task's next isStopped check return true.
            runningTasks.remove(id)?.cancel()
            listenerStore.removeListener(id)
            resultCode += infoStore.deleteByIds(id)
        }
        return resultCode
    }

    override fun insert(request: DownloadRequest): Long {
        return startTask(request, null)
    }

    override fun exists(id: Long): Boolean {
        return tryResume(id, null)
    }

    /**
     * A download runnable that records its own lifecycle in the store. It keeps the running map
     * accurate and turns pause and cancel requests into stops at its next isStopped check.
     */
    private class DownloadTask constructor(
        apiService: FileDownloadApi,
        downloadInfo: DownloadInfo,
        private val mDownloadInfoStore: DownloadStatusUpdater,
        private val mDownloadListenerStore: DownloadInfoQuery,
        private val mPausingTasks: MutableSet<Long>,
        private val mRunnableMap: ConcurrentHashMap<Long, DownloadTask>,
        private val mLogUtils: UxLogger
    ) : DownloadRunnable(apiService, downloadInfo, mLogUtils) {

        /* 0：运行中；1：已请求暂停；2：已暂停；3：已取消 */
        private val state = AtomicInteger(0)
        /**
         * These track the byte count and elapsed time of the last flush, and onProgress uses them
         * to throttle disk syncs and store writes.
         */
        private var lastSyncBytes: Long = 0
        private var lastSyncTime: Long = 0
        /**
         * The lock makes committing a pause (the state change, map removal, status change, sync
         * and store update) atomic with respect to resume().
         */
        private val lock = ReentrantLock()

        init {
            mRunnableMap[downloadInfo.id] = this
        }

        /**
         * 尝试更新任务信息至数据库
         * @param downloadInfo 任务实例
         * @param targetStatus 要更新的状态
         *
         * @return true: 若任务最新的状态存在于[targetStatus]中
         */
        private fun updateStatus(
            downloadInfo: DownloadRunnable.TaskInfo,
            vararg targetStatus: Int
        ): Boolean {
            // Writes the status and time only. The store is expected to apply the write just when
            // the current status is one of targetStatus.
            return mDownloadInfoStore.updatePartialDownload(
                downloadInfo.id,
                downloadInfo.status,
                System.currentTimeMillis(),
                false,
                *targetStatus
            )
        }

        /**
         * 尝试更新任务下载进度至数据库
         * @param downloadInfo 任务实例
         * @param targetStatus 要更新的状态
         *
         * @return true: 若任务最新的状态存在于[targetStatus]中
         */
        private fun updateProgress(
            downloadInfo: DownloadRunnable.TaskInfo,
            vararg targetStatus: Int
        ): Boolean {
            // Like updateStatus, but it also persists the downloaded and total byte counts.
            return mDownloadInfoStore.updateProgressIfIn(
                downloadInfo.id,
                downloadInfo.status,
                downloadInfo.downloadedBytes,
                downloadInfo.totalBytes,
                System.currentTimeMillis(),
                *targetStatus
            )
        }

        /**
         * A cancel is reported straight away without taking the lock. A pause becomes effective
         * only when the state moves from pause-requested to paused. If that transition fails, the
         * download keeps going.
         */
        override fun isStopped(downloadInfo: DownloadRunnable.TaskInfo, fd: FileDescriptor?): Boolean {
            if (state.get() == 3) {
                mLogUtils.debug(TAG, "Download request canceled. Task: ${downloadInfo.id}.",
                        " Url: ${downloadInfo.url}")
                return true
            }
            lock.lock()
            try {
                // A running task (state 0) or an already-paused task makes this false, so only a
                // pending pause request is committed here.
                if (!state.compareAndSet(1, 2)) {
                    return false
                }

                // The two-argument remove deletes the entry only while it still maps to this
                // instance, so a newer task registered under the same id is left in place.
                mRunnableMap.remove(downloadInfo.id, this)

                // The task's status is set to 3 before the progress is written, so the stored
                // record shows it as paused.
                downloadInfo.status = 3
                // The file is flushed before the progress is saved, so the stored byte count does
                // not run ahead of what is on disk.
                fd?.sync()
                notifyEvent(downloadInfo.id, DownloadState.Pending(downloadInfo.id)) {
                    updateProgress(
                        downloadInfo, 2, 1
                    )
                }
                mLogUtils.debug(TAG, "Download request paused. Task: ${downloadInfo.id}.",
                        " Url: ${downloadInfo.url}")
                return true
            } finally {
                lock.unlock()
            }
        }

        /**
         * A failure takes the task out of the running map and then stores its status with target
         * status 2. The exception carries the normalized status code and the message.
         */
        override fun onFailure(downloadInfo: DownloadRunnable.TaskInfo, message: String) {
            val taskId = downloadInfo.id

            mRunnableMap.remove(taskId, this)

            notifyEvent(
                taskId,
                DownloadState.Failed(
                    taskId,
                    DownloadException(downloadInfo.status.normalizeErrorCode(), message)
                )
            ) { updateStatus(downloadInfo, 2) }
        }

        override fun onProgress(downloadInfo: DownloadRunnable.TaskInfo, fileDescriptor: FileDescriptor) {
            val taskId = downloadInfo.id
            val realtime = SystemClock.elapsedRealtime()
            val downloadedBytes = downloadInfo.downloadedBytes

            // A flush happens once more than 65,536 bytes or more than 2,000 ms have passed since
            // the last one. For example, if the last flush was at 10,000 bytes, then 80,000 bytes
            // triggers a flush and 70,000 bytes does not, unless 2 s have passed. Because
            // lastSyncTime starts at 0, the first call normally flushes.
            if (downloadedBytes - lastSyncBytes > 64 * 1024 ||
                realtime - lastSyncTime > 2000
            ) {
                // Syncing before updateProgress keeps the persisted byte count from getting ahead
                // of the data that is on disk.
                fileDescriptor.sync()
                updateProgress(
                    downloadInfo, 1, 2
                )
                lastSyncBytes = downloadedBytes
                lastSyncTime = realtime
                mDownloadListenerStore.queryById(taskId)
            }
        }

        /**
         * When the download starts, the current status is recorded with target status 1.
         */
        override fun onStart(downloadInfo: DownloadRunnable.TaskInfo) {
            updateStatus(downloadInfo, 1)
        }

        /**
         * On success, the task leaves the running map and the final byte counts are persisted with
         * target status 2.
         */
        override fun onComplete(downloadInfo: DownloadRunnable.TaskInfo) {
            val taskId = downloadInfo.id

            mRunnableMap.remove(taskId, this)

            notifyEvent(taskId, DownloadState.Success(taskId)) {
                updateProgress(downloadInfo, 2)
            }
        }

        /** 若暂停请求尚未生效，撤销该请求以继续下载 */
        fun resume(): Boolean {
            // The lock keeps this check from interleaving with a pause that isStopped is
            // committing. When resume() returns false, the store already holds the paused record.
            lock.lock()
            return try {
                state.compareAndSet(1, 0)
            } finally {
                lock.unlock()
            }
        }

        /** 取消任务 */
        fun cancel() {
            // A cancel overrides any state, including a pause request. The task stops at its next
            // isStopped check.
            state.set(3)
        }

        /**
         * 尝试暂停任务。
         * @return 任务当前是否可暂停（仅运行中的任务才可暂停）。
         */
        fun pause(): Boolean {
            // A pause can only be requested from the running state (0), so repeated calls, or
            // calls after a cancel, return false.
            return state.compareAndSet(0, 1)
        }

        /**
         * The store update in postAction runs after the listener lookup, and its Boolean result is
         * not used.
         */
        private fun notifyEvent(
            taskId: Long, state: DownloadState, postAction: () -> Boolean
        ) {
            mDownloadListenerStore.queryById(taskId)
            postAction()
        }
    }
}
