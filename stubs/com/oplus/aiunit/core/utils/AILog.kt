// Stand-in for the maker's AI unit SDK class AILog: the SDK's log facade, written to android.util.Log.
package com.oplus.aiunit.core.utils

import android.util.Log

object AILog {
    private const val PREFIX = "AIUnit."
    @Volatile
    private var debug = true

    @JvmStatic
    fun init(enableDebug: Boolean) {
        debug = enableDebug
    }

    @JvmStatic
    fun init(context: android.content.Context?, enableDebug: Boolean) {
        debug = enableDebug
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (debug) Log.d(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(PREFIX + tag, msg.toString(), tr)
    }
}
