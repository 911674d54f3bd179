// Stand-in for the maker's blur-effect library helper com.oplus.posteffect.util.TaskRunner: runs a block inside a trace section (the tag selects the trace category on the device).
package com.oplus.posteffect.util

import android.os.SystemClock
import android.os.Trace

object TaskRunner {
    private const val TAG = "TaskRunner"
    private const val SLOW_TASK_MS = 16L

    /** Runs [block] in a trace section named [title]. */
    fun <T> runWithTrace(traceTag: Long, title: String, block: () -> T): T {
        Trace.beginSection(title.take(127))
        try {
            return block()
        } finally {
            Trace.endSection()
        }
    }

    /** Runs [block] in a trace section and logs it when it takes longer than a frame. */
    fun <T> monitor(traceTag: Long, title: String, block: () -> T): T {
        val start = SystemClock.uptimeMillis()
        try {
            return runWithTrace(traceTag, title, block)
        } finally {
            val cost = SystemClock.uptimeMillis() - start
            if (cost > SLOW_TASK_MS) {
                BlurLog.warn(TAG, "[monitor] $title took ${cost}ms")
            }
        }
    }
}
