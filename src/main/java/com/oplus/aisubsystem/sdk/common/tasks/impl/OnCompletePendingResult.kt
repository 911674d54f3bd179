package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnCompleteListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

/**
 * A [PendingResult] that notifies an [OnCompleteListener] on the given executor once the task is complete.
 */
class OnCompletePendingResult<TResult>(
    private val executor: Executor,
    private val listener: OnCompleteListener<TResult>
) : PendingResult<TResult> {

    override fun onComplete(task: Task<TResult>) {
        // Passes the task itself, so the listener reads the result or error from it.
        if (task.isComplete()) {
            // The listener runs on the given executor, not on the thread that completed the task.
            executor.execute { listener.onComplete(task) }
        }
    }
}
