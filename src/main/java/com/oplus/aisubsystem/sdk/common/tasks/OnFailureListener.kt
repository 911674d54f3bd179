package com.oplus.aisubsystem.sdk.common.tasks

/**
 * An `OnFailureListener` interface must be passed to the [Task]
 *
 * wherein implement and the `onFailure(Int, String)` callback will be triggered in case of failure.
 */
interface OnFailureListener {
    /**
     * Gets the code and message stored through setErrorInfo; the message may be null.
     */
    fun onFailure(
        errorCode: Int,
        errorMessage: String?,
    )
}
