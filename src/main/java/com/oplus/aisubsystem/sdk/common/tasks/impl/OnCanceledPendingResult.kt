/*
 * Acts as a PendingResult that, when a task finishes, posts the OnCanceledListener to the given
 * executor, but only if the task reports that it was canceled.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnCanceledListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

class OnCanceledPendingResult<TResult>(
    private val executor: Executor,
    private val listener: OnCanceledListener
) : PendingResult<TResult> {

    override fun onComplete(task: Task<TResult>) {
        if (task.isCanceled()) {
            executor.execute { listener.onCanceled() }
        }
    }
}
