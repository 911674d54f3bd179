/*
 * Connects the binder process callback to a Task. setTask stores the pending task, and the next
 * onSuccess or onFailure completes it and then clears it, with all three steps under one lock.
 */
package com.oplus.aisubsystem.sdk.api.callback

import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 应用业务API接口回调类
 **/
abstract class ApiCallBack<TResult>: ProcessCallback() {
    @Volatile
    private var task: Task<TResult>? = null
    private val lock: ReentrantLock by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ReentrantLock()
    }

    /**
     * A result or error that arrives before setTask, or after the task has been cleared, is
     * dropped without effect.
     */
    internal fun onFailure(errorCode: Int, errorMessage: String?) {
        lock.withLock {
            task?.setErrorInfo(errorCode, errorMessage)
            task = null
        }
    }

    internal fun onSuccess(result: TResult) {
        lock.withLock {
            task?.setResult(result)
            task = null
        }
    }

    internal fun setTask(task: Task<TResult>) {
        lock.withLock { this.task = task }
    }
}
