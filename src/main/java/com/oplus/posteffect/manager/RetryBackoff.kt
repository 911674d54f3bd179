/*
 * Makes a backoff function: initialDelay on attempt zero, then the previous delay times factor,
 * capped at maxDelay.
 */
package com.oplus.posteffect.manager

object RetryBackoff {
    fun createDelayProvider(initialDelay: Long, factor: Int, maxDelay: Long) = { currentDelay: Long, times: Int ->
        when (times) {
            0 -> initialDelay
            else -> (currentDelay * factor).coerceAtMost(maxDelay)
        }
    }
}
