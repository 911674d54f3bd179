// Stand-in for the maker's AI kit SDK class LogUtil: log facade over android.util.Log.
package com.oplus.aiunit.aikit.base.utils

import android.util.Log

object LogUtil {
    private const val PREFIX = "AIKit."

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(PREFIX + tag, msg.toString())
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

    @JvmStatic
    fun e(tag: String, tr: Throwable?) {
        Log.e(PREFIX + tag, tr.toString(), tr)
    }
}
