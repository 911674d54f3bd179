/*
 * Sends the pattern-glass library's logs to Android Log only when the persist.sys.assert.panic
 * property is true. The init block runs setupLoggers on first access of the object, and calling
 * setupLoggers again re-reads the property.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import android.util.Log
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.wrapper.os.SystemProperties

object PatternGlassLoggers {
    init {
        setupLoggers()
    }

    /**
     * 仅在 persist.sys.assert.panic 打开时为图案玻璃设置日志输出
     */
    fun setupLoggers() {
        val isDebugVer = SystemProperties.getBoolean("persist.sys.assert.panic", false)
        Log.v("PatternGlassFactory", "setupLoggers $isDebugVer")
        if (isDebugVer) {
            // Sinks are passed in verbose-to-error order, and each evaluates msgBlock only when it
            // is invoked.
            GlassLogger.setSinks(
                { tag: String, e: Throwable?, msgBlock: () -> Any? -> Log.v(tag, msgBlock().toString(), e) },
                { tag: String, e: Throwable?, msgBlock: () -> Any? -> Log.d(tag, msgBlock().toString(), e) },
                { tag: String, e: Throwable?, msgBlock: () -> Any? -> Log.i(tag, msgBlock().toString(), e) },
                { tag: String, e: Throwable?, msgBlock: () -> Any? -> Log.w(tag, msgBlock().toString(), e) },
                { tag: String, e: Throwable?, msgBlock: () -> Any? -> Log.e(tag, msgBlock().toString(), e) },
            )
        } else {
            // Otherwise setSinks is called with no arguments.
            GlassLogger.setSinks()
        }
    }
}
