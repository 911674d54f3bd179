// Stand-in for the maker's blur-effect library logger com.oplus.posteffect.util.BlurLog: android.util.Log under one tag prefix; verbose/debug only while debug logging is on.
package com.oplus.posteffect.util

import android.os.SystemProperties
import android.util.Log

object BlurLog {
    private const val PREFIX = "PostEffect."

    @Volatile
    private var debugEnabled = readDebugState()

    private fun readDebugState(): Boolean =
        Log.isLoggable("PostEffect", Log.DEBUG) || SystemProperties.getBoolean("persist.sys.posteffect.debug", false)

    /** Reads the debug switch again (the manager calls this when its first drawable is added). */
    fun refreshDebugState() {
        debugEnabled = readDebugState()
    }

    fun verbose(tag: String, msg: String) {
        if (debugEnabled) Log.v(PREFIX + tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (debugEnabled) Log.d(PREFIX + tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    fun error(tag: String, msg: String, cause: Throwable? = null) {
        Log.e(PREFIX + tag, msg, cause)
    }

    fun errorWithCause(tag: String, msg: String, cause: Throwable) {
        Log.e(PREFIX + tag, msg, cause)
    }
}
