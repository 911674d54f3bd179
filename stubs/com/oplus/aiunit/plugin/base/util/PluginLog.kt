// Stand-in for the maker's AI plugin SDK class PluginLog: plugin-side log facade over android.util.Log.
package com.oplus.aiunit.plugin.base.util

import android.util.Log

object PluginLog {
    private const val PREFIX = "AIPlugin."
    @Volatile
    private var debug = false

    @JvmStatic
    fun init(enableDebug: Boolean) {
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
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(PREFIX + tag, msg.toString(), tr)
    }
}
