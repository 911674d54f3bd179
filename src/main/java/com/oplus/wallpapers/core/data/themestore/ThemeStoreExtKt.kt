/*
 * Helpers for ThemeStoreDataService: one picks the application-level Context, and the other
 * resumes a continuation only while its coroutine is active.
 */
package com.oplus.wallpapers.core.data.themestore

import android.app.Application
import android.content.Context
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.isActive

/**
 * 返回应用级的 Context，取不到时返回自身
 */
fun Context.asApplicationContext(): Context {
    return if (this is Application) this else (applicationContext ?: this)
}

/**
 * 仅在协程仍处于活跃状态时恢复
 */
fun <T> Continuation<T>.resumeSafely(value: T) {
    // Resuming an already-resumed continuation throws IllegalStateException; it is logged and not
    // rethrown.
    try {
        if (this.context.isActive) {
            this.resume(value)
        }
    } catch (e: IllegalStateException) {
        AppLogger.logError("ContinuationExt", "resumeSafely failed! e=${e.message}")
    }
}
