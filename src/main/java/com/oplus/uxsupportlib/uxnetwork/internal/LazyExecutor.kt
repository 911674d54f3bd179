/*
 * Defers building the real executor until the first task arrives; double-checked locking on the
 * volatile field lets concurrent first callers share one built instance.
 */
package com.oplus.uxsupportlib.uxnetwork.internal

import java.util.concurrent.Executor

internal class LazyExecutor(private val mExecutorBuilder: () -> Executor) : Executor {

    @Volatile
    private var executor: Executor? = null

    override fun execute(command: Runnable) {
        getExecutor().execute(command)
    }

    private fun getExecutor(): Executor {
        return executor ?: synchronized(this) {
            executor ?: mExecutorBuilder().also {
                executor = it
            }
        }
    }
}
