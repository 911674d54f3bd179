/*
 * Keeps at most one delayed retry pending on the given Handler. requestRetry asks the provider for
 * a delay from the last delay and the count of completed retries, then posts doRetry. doRetry
 * clears the pending flag, raises the count and calls onRetry, so delays keep growing across
 * failures until a reset.
 */
package com.oplus.posteffect.manager

import android.os.Handler
import android.os.SystemClock
import com.oplus.posteffect.util.BlurLog

class RetryHelper(
    private val resetIntervalMs: Long,
    private val callingThreadHandler: Handler,
    private val retryDelayProvider: (Long, Int) -> Long,
    private val onRetry: (Long, Int) -> Unit
) {
    private var retryPending: Boolean = false
    private var retryCount: Int = 0
    private var currentDelay: Long = 0L
    private var nextDelay: Long = 0L
    private var lastRequestTime: Long = 0L
    private var resetPending: Boolean = false

    private val retryRunnable = Runnable { doRetry() }

    fun isRetryPending() = retryPending

    fun markResetPending() {
        // Only takes effect after at least one retry has run and none is queued, so a retry
        // already pending keeps its backoff.
        if (!retryPending && retryCount != 0) resetPending = true
    }

    fun requestRetry() {
        if (retryPending) {
            BlurLog.verbose(TAG, "[requestRetry] already requested")
            return
        }
        retryPending = true

        val now = SystemClock.uptimeMillis()
        resetRetry(now)
        lastRequestTime = now
        resetPending = false
        scheduleRetry(now)
    }

    private fun resetRetry(now: Long) {
        if (!resetPending) return
        if (lastRequestTime == 0L) return
        // With a 30000 ms interval, a request 40 s after the last one starts again at attempt
        // zero, while one 10 s later keeps the grown delay.
        if (now - lastRequestTime >= resetIntervalMs) {
            BlurLog.debug(TAG, "[resetRetry]")
            retryCount = 0
            currentDelay = 0L
        }
    }

    private fun scheduleRetry(now: Long) {
        lastRequestTime = now
        // With retryCount at zero the provider returns its initial delay, whatever currentDelay
        // holds.
        nextDelay = retryDelayProvider(currentDelay, retryCount)
        if (nextDelay < 0L) {
            BlurLog.warn(TAG, "[scheduleRetry] illegal delay=$nextDelay")
        }
        BlurLog.debug(TAG, "[scheduleRetry] times=${retryCount + 1} delay=${nextDelay}ms")
        callingThreadHandler.postDelayed(retryRunnable, nextDelay)
    }

    private fun doRetry() {
        if (!retryPending) {
            BlurLog.warn(TAG, "[doRetry] unexpected retry")
            return
        }
        retryPending = false

        retryCount++
        currentDelay = nextDelay
        BlurLog.debug(TAG, "[doRetry] times=$retryCount delay=${currentDelay}ms")
        onRetry(currentDelay, retryCount)
    }

    companion object {
        private const val TAG = "RetryHelper"
    }
}
