/*
 * Downloads a single file through NetworkManager and publishes its state as LiveData. doStart
 * enqueues a resumable request and stores the returned id. On the main thread it then observes the
 * task's LiveData with this handler, and task updates arrive in onTaskChanged. Pause, resume and
 * cancel reach the network only once an id is stored, then repost the status. A task at status 5
 * is MD5-checked, prepared and moved through statuses 5 and 7 before onDownloadFinish(true); each
 * failure path goes through notifyErrorAndCancel.
 */
package com.oplus.wallpapers.model.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.utils.FileUtils
import network.NetworkManager
import downloader.DownloadRequest
import downloader.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

private const val TAG: String = "SingleDownloadHandler"
abstract class SingleTaskDownloadHandler<T>(
    workScope : CoroutineScope,
    private val mFileHost : String,
    private val mNetworkManager : NetworkManager,
    protected val mDownloadable : Downloadable<T>,
    private val mMaxProgress : Int = 100
) : BaseDownloadHandler<T>(workScope = workScope , 100L) {

    /**
     * Zero means nothing was enqueued yet, so doCancel, doPause and doResume skip the network call
     * and only repost the status.
     */
    private val mTaskId = AtomicLong(0L)

    private val mDownloadInfo = MutableLiveData<DownloadInfo<T>>()
    /**
     * Kept so the observer can be removed from the same LiveData the task was observed on; it is
     * cleared to null after the MD5 check passes.
     */
    private val mDownloadTask : AtomicReference<LiveData<DownloadTask>?> = AtomicReference(null)

    override val downloadInfo: LiveData<DownloadInfo<T>>
        get() = mDownloadInfo

    override suspend fun doCancel() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            // cancel network task
            mNetworkManager.cancel(taskId)
            // remove downloaded file
            mDownloadable.file.delete()
            moveToStatus(1)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doPause() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            mNetworkManager.pause(taskId)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doResume() {
        val taskId = mTaskId.get()
        if (taskId != 0L) {
            mNetworkManager.resume(taskId)
        }
        updateDownloadInfoStatus()
    }

    override suspend fun doStart() {
        // The URL is a plain concatenation, so mFileHost must supply any separator the relative
        // url lacks.
        val requestId = mNetworkManager.enqueue(
            DownloadRequest.DownloadRequestBuilder(
                url = mFileHost + mDownloadable.url,
                file = mDownloadable.file
            )
                .setAllowResume(true)
                .build()
        )
        mTaskId.set(requestId)
        // observe the task on the main thread
        withContext(Dispatchers.Main.immediate) {
            val task = mNetworkManager.getTask(requestId)
            mDownloadTask.set(task)
            task.observeForever(this@SingleTaskDownloadHandler)
        }
    }

    private suspend fun notifyErrorAndCancel() {
        // The error status is set first, so the status reposted by doCancel is the error one, and
        // then the finish callback gets false.
        moveToStatus(6)
        doCancel()
        onDownloadFinish(false)
    }

    override suspend fun onTaskChanged(task: DownloadTask): Boolean {
        when(task.status) {
            4 -> {
                Logger.e(TAG, "Fail to download task ${task.id}, reason ${task.reason}")
                notifyErrorAndCancel()
                return false
            }
            5 -> {
                // removeObserver also requires the main thread; this stops further task updates
                // once the file is complete.
                withContext(Dispatchers.Main.immediate) {
                    mDownloadTask.get()?.removeObserver(this@SingleTaskDownloadHandler)
                }
                // verify downloaded file
                if (!FileUtils.isFileMd5Equal(File(task.filePath), mDownloadable.md5)) {
                    Logger.w(
                        TAG,
                        "Fail to verify MD5, serveMD5 ${mDownloadable.md5}"
                    )
                    notifyErrorAndCancel()
                    return false
                } else {
                    mDownloadTask.set(null)
                }
                // If the status change is refused, the method returns true without preparing the
                // file or calling onDownloadFinish.
                if (!moveToStatus(5)) {
                    Logger.w(TAG, "Fail to move to preparing status")
                    return true
                }
                // update progress to prepare
                updateDownloadInfo(task)
                // prepare local wallpaper file
                val result = prepareDownloadedFile()
                if (!result) {
                    // fail to prepare downloaded file
                    notifyErrorAndCancel()
                } else {
                    if (moveToStatus(7)) {
                        updateDownloadInfo(task)
                        onDownloadFinish(true)
                    }
                }
                // Reached whether or not preparation succeeded; failures at status 4 or in the MD5
                // check and all other statuses return false.
                return true
            }
            else -> {
                updateDownloadInfo(task)
            }
        }
        return false
    }

    private fun updateDownloadInfo(task: DownloadTask) {
        // postValue allows calls from worker threads, but posts issued before the main thread runs
        // collapse into the last one.
        mDownloadInfo.postValue(
            DownloadInfo(
                mDownloadable.id,
                getDownloadInfoStatus(),
                getProgress(task, mMaxProgress)
            )
        )
    }

    private fun updateDownloadInfoStatus() {
        // Keeps the id and progress of the last posted info and replaces only the status; with
        // nothing posted yet it starts from DOWNLOADING at progress 0.
        mDownloadInfo.postValue(
            (mDownloadInfo.value ?: DownloadInfo(
                mDownloadable.id,
                DownloadInfo.Status.DOWNLOADING,
                0
            )).copy(status = getDownloadInfoStatus())
        )
    }
}
