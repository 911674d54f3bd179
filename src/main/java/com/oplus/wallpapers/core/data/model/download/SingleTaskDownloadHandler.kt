/*
 * Runs one download of a Downloadable through the network client and reports its state through
 * LiveData. doStart enqueues a request for the host plus the item url into the item's file, stores
 * the task id, and subscribes this handler to the task's LiveData on the main thread.
 * onTaskChanged then either posts progress, or fails and cancels, or checks the MD5 before calling
 * prepareDownloadedFile. Pause, resume and cancel reach the network client only once a task id is
 * stored, and each of them reposts the current status.
 */
package com.oplus.wallpapers.core.data.model.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.download.DownloadRequest
import com.oplus.uxsupportlib.uxnetwork.download.DownloadTask
import com.oplus.wallpapers.core.data.utils.FileUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "SingleDownloadHandler"

/**
 * Abstract Single Download Handler
 *
 **/
internal abstract class SingleTaskDownloadHandler<T>(
    workScope: CoroutineScope,
    private val mFileHost: String,
    private val mNetworkManager: NetworkClient,
    protected val mDownloadable: Downloadable<T>,
    private val mMaxProgress: Int = 100,
    private val verifyMd5: Boolean = true,
) : BaseDownloadHandler<T>(workScope, 100L) {

    /**
     * Zero means no task has been enqueued yet, so doCancel, doPause and doResume skip their
     * network calls while it stays zero.
     */
    private val mTaskId = AtomicLong(0L)
    private val mDownloadInfo = MutableLiveData<DownloadInfo<T>>()

    override val downloadInfo: LiveData<DownloadInfo<T>> get() {
        return mDownloadInfo
    }

    /**
     * Keeps the observed LiveData so that this handler can later be removed as its observer on the
     * main thread. It is cleared once the MD5 check passes.
     */
    private val mDownloadTask = AtomicReference<LiveData<DownloadTask>>(null)

    override suspend fun doCancel() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            mNetworkManager.cancelTasks(taskId)
            // Removes whatever partial data was written, so no leftover file stays on disk after a
            // cancel.
            mDownloadable.file.delete()
            moveToStatus(1)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doPause() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            mNetworkManager.removeDownload(taskId)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doResume() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            mNetworkManager.isDownloadPresent(taskId)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doStart() {
        val downloadRequest = DownloadRequest.Builder(
            mFileHost + mDownloadable.url,
            mDownloadable.file
        ).setEnablePartialDownload(true)
            .build()
        val taskId = mNetworkManager.enqueueDownload(downloadRequest)
        mTaskId.set(taskId)
        // observeForever must run on the main thread, and immediate avoids a redispatch when the
        // caller is already on it.
        withContext(Dispatchers.Main.immediate) {
            val data = mNetworkManager.observeDownload(taskId)
            mDownloadTask.set(data)
            data.observeForever(this@SingleTaskDownloadHandler)
        }
    }

    private suspend fun notifyErrorAndCancel() {
        // The status is set first, so the post made inside doCancel and the later
        // onDownloadFinish(false) both see it.
        moveToStatus(6)
        doCancel()
        onDownloadFinish(false)
    }

    @Suppress("CyclomaticComplexMethod")
    override suspend fun onTaskChanged(task: DownloadTask): Boolean {
        when (task.status) {
            4 -> {
                LogUtils.info(TAG, "Fail to download task ${task.taskId}, reason ${task.reason}")
                notifyErrorAndCancel()
                return false
            }

            // The observer is detached before verification, so later updates for this task do not
            // run the completion path again.
            5 -> {
                withContext(Dispatchers.Main.immediate) {
                    mDownloadTask.get()?.removeObserver(this@SingleTaskDownloadHandler)
                }
            }

            else -> {
                updateDownloadInfo(task)
                return false
            }
        }
        // download complete, verify the file
        if (verifyMd5 && !FileUtils.isFileMd5Equal(File(task.localPath), mDownloadable.md5)) {
            LogUtils.warn(TAG, "Fail to verify MD5, serveMD5 ${mDownloadable.md5}")
            notifyErrorAndCancel()
            return false
        }
        mDownloadTask.set(null)
        // prepare downloaded file for usage
        if (!moveToStatus(5)) {
            LogUtils.warn(TAG, "Fail to move to preparing status")
            return true
        }
        updateDownloadInfo(task)
        val isSuccess = prepareDownloadedFile()
        if (!isSuccess) {
            notifyErrorAndCancel()
        } else {
            // onDownloadFinish(true) runs only if the final status change is accepted.
            if (moveToStatus(7)) {
                updateDownloadInfo(task)
                onDownloadFinish(isSuccess)
            }
        }
        return true
    }

    private fun updateDownloadInfo(task: DownloadTask) {
        mDownloadInfo.postValue(
            DownloadInfo(
                parentId = mDownloadable.id,
                status = downloadInfoStatus,
                progress = task.getProgress(mMaxProgress)
            )
        )
    }

    private fun updateDownloadInfoStatus() {
        // If nothing has been set yet, a DOWNLOADING entry with progress 0 is used as the base and
        // only its status is replaced. value does not yet show a postValue that is still pending.
        val info = mDownloadInfo.value ?: DownloadInfo(
            parentId = mDownloadable.id,
            status = DownloadInfo.Status.DOWNLOADING,
            progress = 0
        )
        mDownloadInfo.postValue(
            info.copy(
                status = downloadInfoStatus
            )
        )
    }
}
