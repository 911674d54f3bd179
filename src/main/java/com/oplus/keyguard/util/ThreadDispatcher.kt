/*
 * Runs work off the main thread. Calls made on the main thread go to a lazily built fixed pool,
 * and calls from any other thread run inline.
 */
package com.oplus.keyguard.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ThreadDispatcher {

    const val CURRENT_THREAD = 1

    const val UI_THREAD = 2

    const val WORK_THREAD = 3

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var workExecutor: ExecutorService? = null

    private fun getWorkExecutor(): ExecutorService {
        var executor = workExecutor
        // A shut-down pool is replaced. The size is the processor count plus one, e.g. 9 threads
        // on 8 cores, and threads are named with the creation time as tag.
        if (executor == null || executor.isShutdown) {
            val threadFactory = ClockHostThreadFactory(System.currentTimeMillis().toString())
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1, threadFactory).also {
                workExecutor = it
            }
        }
        return executor
    }

    /**
     * Submits the runnable to the work executor when called from the main thread,
     * otherwise runs it directly on the calling thread.
     */
    @JvmStatic
    fun runOnWorkThread(runnable: Runnable): Future<*>? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getWorkExecutor().submit(runnable)
        }

        // Runs synchronously, so null is returned instead of a Future.
        runnable.run()
        return null
    }

}
