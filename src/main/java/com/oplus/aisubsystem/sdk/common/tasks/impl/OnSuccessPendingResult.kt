/*
 * Delivers a successful task's result to an OnSuccessListener through the given executor.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.OnSuccessListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import java.util.concurrent.Executor

class OnSuccessPendingResult<TResult>(private val executor: Executor, private val listener: OnSuccessListener<TResult>
): PendingResult<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful()) {
            executor.execute {
                val result = task.getResult()
                // A successful task with a null result triggers no callback, so onSuccess only
                // ever receives a non-null value; for example, with TaskImpl, setResult(null)
                // produces no success notification.
                result?.let {
                    listener.onSuccess(result)
                }
            }
        }
    }
}
