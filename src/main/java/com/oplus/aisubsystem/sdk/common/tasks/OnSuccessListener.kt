package com.oplus.aisubsystem.sdk.common.tasks

/**
 * An `OnSuccessListener` interface must be passed to the [Task]
 *
 *  * wherein implement and the `onSuccess(Object)` callback will be triggered on success.
 */
fun interface OnSuccessListener<TResult> {
    /**
     * The result may be null, as setResult accepts null.
     */
    fun onSuccess(result: TResult?)
}
