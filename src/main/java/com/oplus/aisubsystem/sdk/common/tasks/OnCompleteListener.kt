package com.oplus.aisubsystem.sdk.common.tasks

/**
 * `OnCompleteListener` interface must be passed to the [Task]
 *
 * wherein implement and the `onComplete(Task)` callback will be triggered when the task is finished.
 */
interface OnCompleteListener<TResult> {
    /**
     * Gets the finished task, so one listener can check every outcome.
     */
    fun onComplete(task: Task<TResult>)
}
