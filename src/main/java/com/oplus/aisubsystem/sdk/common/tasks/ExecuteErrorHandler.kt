/*
 * Completes a TaskCompletionSource from a (result, error) completion callback. Any Exception is
 * stored with setException, and a TimeoutException, being an Exception too, is stored first and
 * then also calls triggerTimeout.
 */
package com.oplus.aisubsystem.sdk.common.tasks

import java.util.concurrent.TimeoutException

/**
 * 错误处理
 *
 * @property completionSource
 */
private class ExecuteErrorHandler(
    private val completionSource: TaskCompletionSource<Unit>,
) : ((Void?, Throwable?) -> Unit) {
    override fun invoke(
        result: Void?,
        error: Throwable?,
    ) {
        if (error is Exception) {
            completionSource.setException(error)
        }

        if (error is TimeoutException) {
            completionSource.triggerTimeout()
        }
    }
}
