/*
 * Wraps android.util.Log with a fixed tag prefix and a debug switch read from a system property.
 * The switch is read once when the object is first used and again on each updateLogSwitch call.
 * Only d and v check it; the other levels do not. Most public names are aliases that forward to d,
 * i, w or e.
 */
package com.oplus.wallpapers.rely.utils

import android.util.Log
import com.oplus.wrapper.os.SystemProperties

/**
 * The app's logger. Debug-level lines are written only while the panic log switch is on;
 * info, warning and error lines are always written. Every tag gets the "Wallpapers." prefix.
 */
object LogUtils {

    private const val TAG_PREFIX = "Wallpapers."
    private const val PROP_PANIC_LOG = "persist.sys.assert.panic"

    /**
     * Volatile, so a value set by updateLogSwitch on one thread is seen by logging on other
     * threads.
     */
    @Volatile
    private var debugEnabled = readLogSwitch()

    private fun readLogSwitch(): Boolean = SystemProperties.getBoolean(PROP_PANIC_LOG, false)

    /** Reads the panic log switch again, so a change takes effect without a restart. */
    @JvmStatic
    fun updateLogSwitch() {
        debugEnabled = readLogSwitch()
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (debugEnabled) Log.d(TAG_PREFIX + tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)

    /**
     * Prefixes the calling thread's name, giving for example "[main] msg".
     */
    @JvmStatic
    fun dt(tag: String, msg: String) = d(tag, "[${Thread.currentThread().name}] $msg")

    @JvmStatic
    fun logDebug(tag: String, msg: String) = d(tag, msg)

    /**
     * a, f and logF log at debug level and are gated by the switch, like d.
     */
    @JvmStatic
    fun a(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun f(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun logF(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun v(tag: String, msg: String) {
        if (debugEnabled) Log.v(TAG_PREFIX + tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(TAG_PREFIX + tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun logInfo(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(TAG_PREFIX + tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    fun warning(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    fun logWarn(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    fun logWarning(tag: String, msg: String) = w(tag, msg)

    /**
     * c logs at warning level.
     */
    @JvmStatic
    fun c(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        // A null tr logs only the message.
        Log.e(TAG_PREFIX + tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) = e(tag, msg, tr)

    @JvmStatic
    fun logError(tag: String, msg: String) = e(tag, msg)
}
