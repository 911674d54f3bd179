// Stand-in for the maker's AI unit vision SDK logger; writes to android.util.Log.
package com.oplus.aiunit.vision

import android.util.Log

object Logger {
    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun log(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun w(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic fun warn(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }
    @JvmStatic fun error(tag: String, msg: String) { Log.e(tag, msg) }
    /** The error logger under its short name. */
    @JvmStatic fun b(tag: String, msg: String) { Log.e(tag, msg) }
}
