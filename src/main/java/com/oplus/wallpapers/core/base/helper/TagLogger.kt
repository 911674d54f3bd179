/*
 * Makes a caller wait briefly for a wallpaper config change and logs each outcome under the given
 * tag. setWaiting(true) marks a change as pending. awaitConfigChange then suspends on a child
 * timer job until onConfigChanged, setWaiting(false) or the timeout cancels or ends it. The
 * pending flag and the job reference are the shared state. Any of the three endings clears the
 * flag, so a later await returns at once until setWaiting(true) is called again.
 */
package com.oplus.wallpapers.core.base.helper

import com.oplus.wallpapers.rely.utils.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TagLogger constructor(
    private val mLogTag: String
) {
    companion object {
        /**
         * Default wait in milliseconds before giving up on a config change.
         */
        const val DEFAULT_WAIT_FOR_CONFIG_CHANGE_TIMEOUT = 500L
    }

    /**
     * Non-null only while a caller is suspended in awaitConfigChange; onConfigChanged and
     * setWaiting(false) cancel it to end that wait early.
     */
    private var waitJob: Job? = null
    /**
     * Raised by setWaiting(true); cleared by a config change, by setWaiting(false) or by the
     * timeout.
     */
    private val waitPending = AtomicBoolean(false)

    val isWaiting: Boolean
        get() = waitPending.get()

    fun onConfigChanged() {
        // compareAndSet lets only the caller that actually clears a pending wait cancel the job;
        // with nothing pending the call does nothing.
        if (waitPending.compareAndSet(true, false)) {
            waitJob?.cancel("Config changed, stop waiting job")
            waitJob = null
        }
    }

    fun setWaiting(waiting: Boolean) {
        if (waiting) {
            waitPending.set(waiting)
        } else if (waitPending.compareAndSet(true, false)) {
            waitJob?.cancel()
            waitJob = null
        }
    }

    /**
     * 等待壁纸配置变化。
     *
     * @param timeout 等待超时时间，默认值为 [DEFAULT_WAIT_FOR_CONFIG_CHANGE_TIMEOUT]
     */
    suspend fun awaitConfigChange(timeout: Long = DEFAULT_WAIT_FOR_CONFIG_CHANGE_TIMEOUT): Unit =
        coroutineScope {
            // A second caller arriving while a timer runs returns at once instead of starting
            // another timer.
            if (waitJob != null) {
                AppLogger.info(mLogTag, "Already waiting for wallpaper config change")
                return@coroutineScope
            }

            if (!waitPending.get()) {
                AppLogger.debug(mLogTag, "No need to wait for wallpaper config change")
                return@coroutineScope
            }

            AppLogger.debug(mLogTag, "Wait for wallpaper config change")
            // Launched as a child of coroutineScope, so the join below keeps the caller suspended
            // until the delay ends or the job is cancelled.
            waitJob = launch {
                try {
                    delay(timeout) // 延迟，不阻塞
                    // 超时等待直接重置等待状态
                    waitPending.set(false)
                    AppLogger.warn(mLogTag, "Wait for wallpaper config change timeout in ${timeout}ms")
                    waitJob = null
                } catch (e: CancellationException) {
                    AppLogger.debug(mLogTag, "Waiting interrupted, msg: ${e.message}")
                }
            }
            waitJob?.join() // 挂起当前协程，等待 waitJob 完成
        }
}
