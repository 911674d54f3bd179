// Stand-in for the maker's setup-wizard UI library class LogUtils: writes to android.util.Log, debug lines only while the tag is loggable.
package com.oplus.boot.ui.utils

import android.util.Log

object LogUtils {
    private const val TAG = "BootUi"

    @Volatile
    private var debugEnabled: Boolean? = null

    private fun isDebug(): Boolean =
        debugEnabled ?: Log.isLoggable(TAG, Log.DEBUG).also { debugEnabled = it }

    /** Reads the debug switch again on the next debug line. */
    @JvmStatic
    fun reset() {
        debugEnabled = null
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (isDebug()) Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = w(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = e(tag, msg)
}
