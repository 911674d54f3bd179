/*
 * Acts as a PendingResult that forwards a finished task's exception to an OnExceptionListener on
 * the given executor, but only if the task reports an exception.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnExceptionListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

class OnExceptionPendingResult<TResult>(
    private val executor: Executor,
    private val listener: OnExceptionListener
) : PendingResult<TResult> {

    override fun onComplete(task: Task<TResult>) {
        if (task.isException()) {
            // The exception is read again on the executor thread, and the listener is skipped if
            // it is null by then.
            executor.execute { task.getException()?.let { listener.onException(it) } }
        }
    }
}
