/*
 * Coroutine exception handler that records failures in a TaskCompletionSource. Being keyed by
 * CoroutineExceptionHandler.Key lets it sit in a coroutine context.
 */
package com.oplus.aisubsystem.sdk.common.tasks

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.TimeoutCancellationException

internal class TimeoutAwareExceptionHandler(
    private val completionSource: TaskCompletionSource<Unit>,
) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key,
    ),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        if (exception is Exception) {
            completionSource.setException(exception)
        }
        // TimeoutCancellationException is itself an Exception, so a timeout is first stored by
        // setException and then also triggers triggerTimeout.
        if (exception is TimeoutCancellationException) {
            completionSource.triggerTimeout()
        }
    }
}
