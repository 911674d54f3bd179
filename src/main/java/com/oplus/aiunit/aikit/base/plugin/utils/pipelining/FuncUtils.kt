/*
 * Wraps a block's outcome in a Result; the two helpers differ only in which exceptions become
 * failures.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining

import java.util.concurrent.CancellationException

internal inline fun <R> runCatchingExceptCancellation(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (ce: CancellationException) {
        // Cancellation and interruption are rethrown so the surrounding coroutine or thread still
        // stops, while any other throwable becomes a failure.
        throw ce
    } catch (ie: InterruptedException) {
        throw ie
    } catch (e: Throwable) {
        Result.failure(e)
    }

internal inline fun <R> runCatchingOnlyCancellation(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (ce: CancellationException) {
        // Only cancellation is captured here, and other throwables reach the caller.
        Result.failure(ce)
    }
