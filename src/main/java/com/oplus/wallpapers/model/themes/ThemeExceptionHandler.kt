/*
 * Provides a coroutine context element, registered under the key passed in, that reports coroutine
 * failures to AppLogger as errors.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.rely.utils.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs the message of an uncaught coroutine exception.
 */
class ThemeExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An exception whose message is null is not logged at all, and the stack trace is never
        // written.
        exception.message?.let { AppLogger.error("InspirationThemeProvider", it) }
    }
}
