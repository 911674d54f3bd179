package com.oplus.aisubsystem.sdk.common.tasks

/**
 * An `OnExceptionListener` interface must be passed to the [Task]
 *
 * wherein implement and the `onException(Exception)` callback will be triggered in case of failure.
 */
fun interface OnExceptionListener {
    /**
     * Gets the Exception stored through setException.
     */
    fun onException(exception: Exception)
}
