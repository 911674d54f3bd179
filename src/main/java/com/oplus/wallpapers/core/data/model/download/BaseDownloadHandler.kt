/*
 * Drives a download through a fixed status machine. One coroutine reads an unlimited channel, so
 * lifecycle commands and task updates are handled one at a time, in the order they were sent.
 * start, pause, resume and cancel queue status moves, and onChanged queues task snapshots that
 * isAcceptTask filters before they reach the subclass. A mutex guards the released flag, so
 * nothing is queued after release. Subclasses supply the do* actions and the task handling.
 */
package com.oplus.wallpapers.core.data.model.download

import android.os.SystemClock
import androidx.lifecycle.Observer
import com.oplus.uxsupportlib.uxnetwork.download.DownloadTask
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * @Description 下载处理抽象类
 * @Notes 扩展接口[DownloadHandler]，通过建立、维护 [mCommandChannel]（指令队列，容量 [Channel.UNLIMITED]）
 * ，保证入队消息的原子性与有序性；通过建立生命周期模型、维护 [mReleaseLock] 锁、[mIsReleased] 状态、[mCommandChannel] 指令队列，
 * 指挥指令等待下载模型，控制下载任务与生命周期同步（即可以由 [release] 释放资源）
 * */
abstract class BaseDownloadHandler<T>(
    workScope: CoroutineScope,
    private val mTaskAcceptedDuration: Long = 500,
) :
    DownloadHandler<T>, Observer<DownloadTask> {

    /**
     * Codes are only compared for equality, so their numeric order means nothing; the allowed
     * moves between them live in moveToStatus.
     */
    protected object Status {
        const val INIT = 1
        const val STARTED = 2
        const val PAUSED = 3
        const val RESUMED = 4
        const val CANCELED = 6
        const val PREPARING = 5
        const val SUCCESS = 7
    }

    /**
     * Atomic because moveToStatus runs on the consumer coroutine and also on the thread that calls
     * release.
     */
    private val mStatus = AtomicInteger(Status.INIT)

    protected val status: Int
        get() = mStatus.get()

    /**
     * Read and written only while holding mReleaseLock, so no send can slip in between the check
     * and release setting it.
     */
    private var mIsReleased = false

    private val mReleaseLock = Mutex()

    private val mCommandChannel = Channel<Command>(Channel.UNLIMITED)

    private val mHandledTaskRecords: ConcurrentMap<Long, DownloadTask> = ConcurrentHashMap()

    /**
     * Shared by all task ids, so a recent acceptance of one task also throttles the
     * lastModifyTime-only updates of another.
     */
    private var mLastAcceptedTaskTime: Long = -mTaskAcceptedDuration

    init {
        // Single consumer: the loop ends once the channel is closed and drained, or when it is
        // cancelled.
        workScope.launch(Dispatchers.Default) {
            for (command in mCommandChannel) {
                when (command) {
                    is Command.TaskChanged -> {
                        if (isAcceptTask(command.task)) onTaskChanged(command.task)
                    }
                    is Command.MoveStatus -> {
                        // The do* action runs only if the move succeeds; for example, RESUMED
                        // while STARTED fails the compare-and-set, so doResume is skipped.
                        if (moveToStatus(command.status)) {
                            when (command.status) {
                                Status.STARTED -> doStart()
                                Status.RESUMED -> doResume()
                                Status.CANCELED -> doCancel()
                                Status.PAUSED -> doPause()
                                else -> {}
                            }
                        }
                    }
                }
                // Lets other coroutines in workScope run between commands.
                yield()
            }
        }
    }

    protected abstract suspend fun onTaskChanged(task: DownloadTask): Boolean

    override fun onChanged(task: DownloadTask) {
        if (task == null) {
            LogUtils.e("BaseDownloadHandler", "onChanged error, task = $task")
            return
        }
        // runBlocking is needed because Observer callbacks cannot suspend. The flag is set under
        // this lock before the channel is closed, so trySend here never meets a closed channel.
        runBlocking {
            mReleaseLock.withLock {
                if (!mIsReleased) mCommandChannel.trySend(Command.TaskChanged(task)).getOrThrow()
            }
        }
    }

    protected val downloadInfoStatus: DownloadInfo.Status
        get() {
            return when (val currentStatus = mStatus.get()) {
                // INIT and CANCELED both report ERROR to callers.
                Status.INIT, Status.CANCELED -> DownloadInfo.Status.ERROR
                Status.STARTED, Status.RESUMED -> DownloadInfo.Status.DOWNLOADING
                Status.PAUSED -> DownloadInfo.Status.PAUSED
                Status.PREPARING -> DownloadInfo.Status.PREPARING
                Status.SUCCESS -> DownloadInfo.Status.SUCCESS
                else -> throw IllegalArgumentException("Illegal value of status $currentStatus")
            }
        }

    /**
     * 生命周期：取消
     * */
    override suspend fun cancel() {
        // Sending while holding the lock keeps release from running between the released check and
        // the send; the channel has unlimited capacity, so send does not wait for space.
        mReleaseLock.withLock { if (!mIsReleased) mCommandChannel.send(Command.MoveStatus(Status.CANCELED)) }
    }

    protected abstract suspend fun doCancel()

    protected abstract suspend fun onDownloadFinish(isSuccess: Boolean)

    /**
     * 生命周期：暂停
     * */
    override suspend fun pause() {
        mReleaseLock.withLock { if (!mIsReleased) mCommandChannel.send(Command.MoveStatus(Status.PAUSED)) }
    }

    protected abstract suspend fun doPause()

    protected abstract suspend fun doResume()

    protected abstract suspend fun doStart()

    /**
     * 结束下载前处理下载文件
     * @return true 当下载成功文件处理完成，false 文件处理失败
     * */
    protected open suspend fun prepareDownloadedFile(): Boolean {
        beforeDownloadSuccess()
        return true
    }

    protected open suspend fun beforeDownloadSuccess() {}

    /**
     * Scales the bytes to the range width and caps the result at maxProgress; minProgress is not
     * added. With the defaults, 50 of 200 bytes gives 25; with max 100 and min 20, half done gives
     * 40.
     */
    protected fun DownloadTask.getProgress(maxProgress: Int = 100, minProgress: Int = 0): Int {
        val progress: Int
        if (maxProgress <= minProgress) {
            throw IllegalArgumentException(
                "Value of maximum progress $maxProgress " +
                    "must be larger than value of minimum progress $minProgress"
            )
        }
        val totalByte = this.totalByte
        // An unknown or empty size gives 0 and avoids dividing by zero.
        if (totalByte <= 0) {
            progress = 0
        } else {
            val step = min(
                (this.downloadedByte * 1.0 / this.totalByte * (maxProgress - minProgress)).toInt(),
                maxProgress
            )
            progress = step
        }
        return progress
    }

    override fun release(cancelFirst: Boolean) {
        // Taken only when the status can move to CANCELED, that is from STARTED, PAUSED or
        // RESUMED. doCancel then runs directly on the caller's thread, and cancelling the channel
        // discards queued commands.
        if (cancelFirst && moveToStatus(Status.CANCELED)) {
            runBlocking {
                mReleaseLock.withLock { mIsReleased = true }
                doCancel()
            }
            mCommandChannel.cancel()
        } else {
            // Closing instead of cancelling lets commands already queued still be processed before
            // the loop ends.
            runBlocking { mReleaseLock.withLock { mIsReleased = true } }
            mCommandChannel.close()
        }
    }

    /**
     * Allowed moves: INIT from CANCELED, STARTED from INIT, PAUSED from STARTED or RESUMED,
     * RESUMED from PAUSED, CANCELED and PREPARING from STARTED, PAUSED or RESUMED, and SUCCESS
     * from PREPARING. Any other current status returns false and leaves the status unchanged.
     */
    protected fun moveToStatus(status: Int): Boolean {
        when (status) {
            Status.INIT -> return mStatus.compareAndSet(Status.CANCELED, Status.INIT)
            Status.STARTED -> return mStatus.compareAndSet(Status.INIT, Status.STARTED)
            Status.PAUSED -> {
                // The first compare-and-set that succeeds short-circuits the rest, so at most one
                // source status is consumed.
                if (!mStatus.compareAndSet(Status.STARTED, Status.PAUSED) &&
                    !mStatus.compareAndSet(Status.RESUMED, Status.PAUSED)
                ) {
                    return false
                }
            }
            Status.RESUMED -> return mStatus.compareAndSet(Status.PAUSED, Status.RESUMED)
            Status.CANCELED -> {
                if (!mStatus.compareAndSet(Status.STARTED, Status.CANCELED) &&
                    !mStatus.compareAndSet(Status.PAUSED, Status.CANCELED) &&
                    !mStatus.compareAndSet(Status.RESUMED, Status.CANCELED)
                ) {
                    return false
                }
            }
            Status.PREPARING -> {
                if (!mStatus.compareAndSet(Status.STARTED, Status.PREPARING) &&
                    !mStatus.compareAndSet(Status.RESUMED, Status.PREPARING) &&
                    !mStatus.compareAndSet(Status.PAUSED, Status.PREPARING)
                ) {
                    return false
                }
            }
            Status.SUCCESS -> return mStatus.compareAndSet(Status.PREPARING, Status.SUCCESS)
            else -> throw IllegalArgumentException("Illegal value of status $status")
        }
        return true
    }

    /**
     * 判定是否接受[DownloadTask]模型
     *
     * 满足以下条件之一即可：
     *  1.首次收到
     *  2.status状态变化
     *  3.lastModifyTime变化，且当前时间与最近一次接收通信时间间隔大于等于[mTaskAcceptedDuration]
     * */
    private fun isAcceptTask(task: DownloadTask): Boolean {
        // Records are keyed by taskId and never removed. With a duration of 500 and the last
        // acceptance at 1000 ms, a new lastModifyTime at 1300 is dropped and one at 1500 is taken.
        // A snapshot with an unchanged status and lastModifyTime is always dropped.
        val now = SystemClock.elapsedRealtime()
        return when (val old = mHandledTaskRecords[task.taskId]) {
            null -> {
                mHandledTaskRecords[task.taskId] = task
                mLastAcceptedTaskTime = now
                true
            }
            else -> {
                when {
                    task.status != old.status -> {
                        mHandledTaskRecords[task.taskId] = task
                        mLastAcceptedTaskTime = now
                        true
                    }
                    // 如果 lastModifyTime 有变化，且与最近一次的时间间隔大于等于 mTaskAcceptedDuration，接受该 Task
                    task.lastModifyTime != old.lastModifyTime && (now - mLastAcceptedTaskTime) >= mTaskAcceptedDuration -> {
                        mLastAcceptedTaskTime = now
                        mHandledTaskRecords[task.taskId] = task
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * 生命周期：恢复
     * */
    override suspend fun resume() {
        mReleaseLock.withLock { if (!mIsReleased) mCommandChannel.send(Command.MoveStatus(Status.RESUMED)) }
    }

    /**
     * 生命周期：开始
     * */
    override suspend fun start() {
        mReleaseLock.withLock { if (!mIsReleased) mCommandChannel.send(Command.MoveStatus(Status.STARTED)) }
    }

    /**
     * Both kinds share one channel, so status moves and task updates keep their relative order.
     */
    private sealed class Command {
        class MoveStatus(val status: Int) : Command()
        class TaskChanged(val task: DownloadTask) : Command()
    }
}
