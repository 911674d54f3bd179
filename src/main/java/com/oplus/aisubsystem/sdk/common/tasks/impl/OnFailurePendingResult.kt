/*
 * Forwards a task's failure to an OnFailureListener via the given executor when the notified task
 * reports failure.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnFailureListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

class OnFailurePendingResult<TResult>(private val executor: Executor, private val listener: OnFailureListener
): PendingResult<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isFailure()) {
            executor.execute {
                // Error code and message are read when the executor runs this block.
                listener.onFailure(task.getErrorCode(), task.getErrorMessage())
            }
        }
    }
}
