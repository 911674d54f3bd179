/*
 * Wraps the default thread factory, naming each new thread with the given tag and a per-factory
 * counter that increments per thread.
 */
package com.oplus.keyguard.util

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class ClockHostThreadFactory(private val tag: String) : ThreadFactory {

    private var threadCount = 0

    override fun newThread(runnable: Runnable?): Thread {
        return Executors.defaultThreadFactory().newThread(runnable).apply {
            name = "ClockHost-Thread-" + tag + "-" + threadCount++
        }
    }

}
