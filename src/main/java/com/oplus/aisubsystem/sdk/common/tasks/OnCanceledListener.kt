package com.oplus.aisubsystem.sdk.common.tasks

/**
 * `OnCanceledListener` interface must be passed to the [Task]
 *
 * wherein implement and the `onCanceled()` callback will be triggered when the task is canceled.
 */
fun interface OnCanceledListener {
    /**
     * Called once the task is cancelled.
     */
    fun onCanceled()
}
