// Stand-in for the maker's AI subsystem SDK class TaskExecutors: the executors and coroutine scope tasks run on (custom ones win when set).
package com.oplus.aisubsystem.sdk.common.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class TaskExecutors private constructor() {
    var customHandler: Handler? = null
    var customExecutor: Executor? = null
    var customCoroutineScope: CoroutineScope? = null

    private val defaultBackground: Executor by lazy { Executors.newCachedThreadPool() }
    private val defaultScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /** Work that must leave the caller's thread; a custom handler or executor is used first. */
    val backgroundExecutor: Executor
        get() = customHandler?.let { handler -> Executor { handler.post(it) } } ?: executor

    /** Runs the work on the calling thread. */
    val immediateExecutor: Executor = Executor { it.run() }

    /** Posts the work to the main thread. */
    val mainThreadExecutor: Executor by lazy {
        val main = Handler(Looper.getMainLooper())
        Executor { main.post(it) }
    }

    val executor: Executor
        get() = customExecutor ?: defaultBackground

    val coroutineScope: CoroutineScope
        get() = customCoroutineScope ?: defaultScope

    companion object {
        @get:JvmName("instanceValue")
        val instance: TaskExecutors by lazy { TaskExecutors() }

        @JvmStatic
        fun getInstance(): TaskExecutors = instance
    }
}
