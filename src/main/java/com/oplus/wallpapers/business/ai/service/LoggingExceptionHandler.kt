/*
 * Provides a coroutine exception handler that logs an uncaught exception's message under the
 * ConvertService tag, with the context key supplied by the caller.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that logs the throwable message.
 */
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A throwable whose message is null produces no log entry.
        exception.message?.let { LogUtils.error("ConvertService", "CoroutineScope error:$it") }
    }
}
