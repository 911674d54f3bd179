/*
 * Drives one download through a small state machine, using a single queue that one coroutine reads
 * in order. Control calls such as start, pause, resume and cancel, and task snapshots arriving
 * through onChanged, are all queued as commands. The worker coroutine runs on the IO dispatcher.
 * It applies each status move through moveToStatus and calls the matching do* hook only when that
 * move is allowed. It passes task snapshots to onTaskChanged after a per-task filter. A
 * mutex-guarded released flag stops new commands from being queued once release has run.
 */
package com.oplus.wallpapers.model.download

import android.os.SystemClock
import androidx.lifecycle.Observer
import downloader.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

abstract class BaseDownloadHandler<T>(
    workScope: CoroutineScope,
    private val mTaskAcceptedDuration: Long = 500L
) : DownloadHandler<T>, Observer<DownloadTask> {

    /**
     * Integer states read by moveToStatus and getDownloadInfoStatus; any other value makes both of
     * them throw.
     */
    protected object Status {
        const val INIT = 1
        const val STARTED = 2
        const val PAUSED = 3
        const val RESUMED = 4
        const val PREPARING = 5
        const val CANCELED = 6
        const val SUCCESS = 7
    }

    private val mStatus = AtomicInteger(Status.INIT)
    private val mReleaseLock = Mutex()
    private var mIsReleased = false

    /**
     * The queue is unbounded, so send never suspends for capacity and trySend fails only after the
     * channel is closed or cancelled.
     */
    private val mCommandChannel = Channel<Command>(Channel.UNLIMITED)
    private sealed class Command {
        class TaskChanged(val task: DownloadTask) : Command()
        class MoveStatus(val status: Int) : Command()
    }

    private val mHandledTaskRecords: ConcurrentMap<Long, DownloadTask> = ConcurrentHashMap()
    /**
     * Starting at minus the window means the first speed-only update passes, because
     * elapsedRealtime is never negative: with 500, now minus -500 is at least 500. A single
     * timestamp is shared by all task ids.
     */
    private var mLastAcceptedTaskTime = -mTaskAcceptedDuration

    init {
        workScope.launch(Dispatchers.IO) {
            for (command in mCommandChannel) {
                when (command) {
                    is Command.TaskChanged -> {
                        if (isAcceptTask(command.task)) {
                            onTaskChanged(command.task)
                        }
                    }
                    is Command.MoveStatus -> {
                        // A move that is not allowed is dropped without running any hook. For
                        // example, pause sent while the handler is still in INIT does nothing, and
                        // resume works only from PAUSED.
                        if (moveToStatus(command.status)) {
                            when (command.status) {
                                Status.STARTED -> doStart()
                                Status.PAUSED -> doPause()
                                Status.RESUMED -> doResume()
                                Status.CANCELED -> doCancel()
                            }
                        }
                    }
                }
                // Gives other coroutines on the scope a turn between commands.
                yield()
            }
        }
    }

    // New tasks and status changes are always accepted; other changes are throttled by mTaskAcceptedDuration.
    private fun isAcceptTask(task: DownloadTask): Boolean {
        val now = SystemClock.elapsedRealtime()
        val handledTask = mHandledTaskRecords[task.id]
        val shouldAccept = if (handledTask == null) {
            true
        } else {
            when {
                task.status != handledTask.status -> true
                // With a 500 ms window and the last acceptance at 1000, a speed-only change at
                // 1300 is rejected and one at 1500 is accepted.
                task.speed != handledTask.speed && now - mLastAcceptedTaskTime >= mTaskAcceptedDuration -> true
                else -> false
            }
        }
        if (shouldAccept) {
            mLastAcceptedTaskTime = now
            // The stored snapshot changes only on acceptance, so each later update is compared
            // with the last accepted snapshot, not the last one seen.
            mHandledTaskRecords[task.id] = task
        }
        return shouldAccept
    }

    /**
     * This only queues the request; whether CANCELED is reachable is decided later by the worker.
     */
    override suspend fun cancel() {
        mReleaseLock.withLock {
            if (!mIsReleased) {
                mCommandChannel.send(Command.MoveStatus(Status.CANCELED))
            }
        }
    }

    override suspend fun pause() {
        mReleaseLock.withLock {
            if (!mIsReleased) {
                mCommandChannel.send(Command.MoveStatus(Status.PAUSED))
            }
        }
    }

    protected open suspend fun beforeDownloadSuccess() { }

    /**
     * Runs the action only while the handler is not released, holding the same lock that release
     * uses to set the flag.
     */
    private suspend inline fun doIfNotReleasedWithLock(action: () -> Unit) {
        mReleaseLock.withLock {
            if (!mIsReleased) action()
        }
    }

    /**
     * The default calls the beforeDownloadSuccess hook and always reports the file as ready.
     */
    protected open suspend fun prepareDownloadedFile(): Boolean {
        beforeDownloadSuccess()
        return true
    }

    override suspend fun resume() {
        mReleaseLock.withLock {
            if (!mIsReleased) {
                mCommandChannel.send(Command.MoveStatus(Status.RESUMED))
            }
        }
    }

    override suspend fun start() {
        mReleaseLock.withLock {
            if (!mIsReleased) {
                mCommandChannel.send(Command.MoveStatus(Status.STARTED))
            }
        }
    }

    protected fun getDownloadInfoStatus(): DownloadInfo.Status {
        return when (val currentStatus = mStatus.get()) {
            Status.STARTED, Status.RESUMED -> DownloadInfo.Status.DOWNLOADING
            Status.PREPARING -> DownloadInfo.Status.PREPARING
            Status.PAUSED -> DownloadInfo.Status.PAUSED
            Status.SUCCESS -> DownloadInfo.Status.SUCCESS
            // A handler that never started reports the same ERROR as a cancelled one.
            Status.CANCELED, Status.INIT -> DownloadInfo.Status.ERROR
            else -> {
                throw IllegalArgumentException("Illegal value of status $currentStatus")
            }
        }
    }

    protected fun DownloadTask.getProgress(
        maxProgress: Int = 100,
        minProgress: Int = 0
    ): Int {
        if (maxProgress <= minProgress) {
            throw IllegalArgumentException("Value of maximum progress $maxProgress must be larger than value of minimum progress $minProgress")
        }
        // Scales the downloaded fraction by the width of the range and caps it at the maximum. For
        // example, 30 of 120 bytes with the defaults gives 25. A total of zero or less gives 0.
        return if (totalSize > 0) {
            min(
                (downloadedSize.toDouble() / totalSize * (maxProgress - minProgress)).toInt(),
                maxProgress
            )
        } else {
            0
        }
    }

    protected fun getStatus(): Int {
        return mStatus.get()
    }

    protected abstract suspend fun doCancel()

    protected abstract suspend fun doPause()

    protected abstract suspend fun doResume()

    protected abstract suspend fun doStart()

    protected abstract suspend fun onDownloadFinish(success: Boolean)

    protected abstract suspend fun onTaskChanged(task: DownloadTask): Boolean

    /**
     * Allowed moves are INIT to STARTED, STARTED or RESUMED to PAUSED, PAUSED to RESUMED,
     * STARTED/RESUMED/PAUSED to PREPARING, PREPARING to SUCCESS, STARTED/PAUSED/RESUMED to
     * CANCELED, and CANCELED back to INIT. Each source state is tried with its own compareAndSet,
     * in the listed order.
     */
    protected fun moveToStatus(status: Int): Boolean {
        when (status) {
            Status.PREPARING -> if (!(mStatus.compareAndSet(Status.STARTED, status)
                        || mStatus.compareAndSet(Status.RESUMED, status)
                        || mStatus.compareAndSet(Status.PAUSED, status))
            ) return false
            Status.STARTED -> if (!mStatus.compareAndSet(Status.INIT, status)) return false
            Status.PAUSED -> if (!(mStatus.compareAndSet(Status.STARTED, status)
                        || mStatus.compareAndSet(Status.RESUMED, status))
            ) return false
            Status.INIT -> if (!mStatus.compareAndSet(Status.CANCELED, status)) return false
            Status.RESUMED -> if (!(mStatus.compareAndSet(Status.PAUSED, status))) return false
            Status.CANCELED -> {
                if (!(mStatus.compareAndSet(Status.STARTED, status)
                            || mStatus.compareAndSet(Status.PAUSED, status)
                            || mStatus.compareAndSet(Status.RESUMED, status))
                ) return false
            }
            Status.SUCCESS -> {
                if (!mStatus.compareAndSet(Status.PREPARING, status)) return false
            }
            else -> throw IllegalArgumentException("Illegal value of status $status")
        }
        return true
    }

    /**
     * Blocks the calling thread. When a running download is cancelled, doCancel runs right here,
     * and cancelling the channel throws away any queued commands. Otherwise, closing the channel
     * lets the worker finish the commands already queued and then stop.
     */
    override fun release(cancelRunning: Boolean) {
        if (cancelRunning) {
            if (moveToStatus(Status.CANCELED)) {
                runBlocking {
                    mReleaseLock.withLock {
                        mIsReleased = true
                    }
                    doCancel()
                }
                mCommandChannel.cancel()
                return
            }
        }
        runBlocking {
            mReleaseLock.withLock {
                mIsReleased = true
            }
        }
        mCommandChannel.close()
    }

    override fun onChanged(task: DownloadTask?) {
        // Null snapshots are ignored.
        task ?: return
        runBlocking {
            mReleaseLock.withLock {
                if (!mIsReleased) {
                    // trySend does not suspend, so holding the lock inside runBlocking stays
                    // short.
                    mCommandChannel.trySend(Command.TaskChanged(task))
                }
            }
        }
    }
}
