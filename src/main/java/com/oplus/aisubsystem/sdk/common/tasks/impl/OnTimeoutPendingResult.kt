/*
 * Runs an OnTimeoutListener on the given executor when the notified task reports a timeout, and
 * ignores every other outcome.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnTimeoutListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

class OnTimeoutPendingResult<TResult>(private val executor: Executor, private val listener: OnTimeoutListener
): PendingResult<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isTimeout()) {
            executor.execute {
                // No data is passed; the listener only learns that a timeout happened.
                listener.onTimeout()
            }

        }
    }
}
