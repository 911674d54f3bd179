package com.oplus.aisubsystem.sdk.common.tasks

/**
 * `OnTimeoutListener` interface must be passed to the [Task]
 *
 * wherein implement and the `onTimeout()` callback will be triggered when the task exceeded its timeout time in waiting for completion.
 *
 */
fun interface OnTimeoutListener {
    /**
     * Called when the task was marked as timed out.
     */
    fun onTimeout()
}
