/*
 * Logs the message of any exception that reaches a coroutine using this handler. Exceptions
 * without a message are dropped silently, and nothing is rethrown or cancelled here.
 */
package com.oplus.wallpapers.apply.scene

import com.oplus.wallpapers.rely.utils.WallpaperLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LockWallpaperExceptionHandler(privateKey: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(
    privateKey), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.message?.let { WallpaperLog.logDebug("InnerWallpaper.Common", "LockWallpaperApplyScene", it) }
    }

}
