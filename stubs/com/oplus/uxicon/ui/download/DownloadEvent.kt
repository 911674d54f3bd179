// Stand-in for the icon library's download request base: answers from the response cache or sends the request and waits for the icon app's reply.
package com.oplus.uxicon.ui.download

import android.content.ComponentName
import android.content.Context

abstract class DownloadEvent(val request: EventType, private val validDuration: Long) {
    private val lock = Object()
    private var response: ResponseData? = null

    abstract fun getComponentName(): ComponentName?

    abstract fun isPersistent(): Boolean

    /** Null means the result is not cached. */
    open fun getCacheKey(): String? = null

    open fun getCacheDuration(resp: ResponseData): Long = validDuration

    /** A cached failure is asked again. */
    open fun shouldRefresh(cacheKey: String, response: ResponseData, duration: Long): Boolean = !response.isSuccess()

    /** True while the reply that ends this request has not come. */
    open fun isDownloadNeeded(response: ResponseData?): Boolean = response == null

    abstract fun sendRequest(context: Context, launcher: IconLauncher?, name: ComponentName?)

    abstract fun parseResult(launcher: IconLauncher?, response: ResponseData?): Any?

    /** Takes the reply the download manager matched to this request and wakes the waiting caller. */
    fun applyResponse(data: ResponseData) {
        synchronized(lock) {
            response = data
            (lock as java.lang.Object).notifyAll()
        }
    }

    /**
     * Answers from the cache when it holds a fresh reply; otherwise sends the request and waits up to
     * validDuration ms for the reply, then parses what came (null when none did).
     */
    fun sendRequest(context: Context, launcher: IconLauncher?): Any? {
        val key = getCacheKey()
        val cached = DownloadCache.getResponse(key)
        if (key != null && cached != null && !shouldRefresh(key, cached, validDuration)) {
            return parseResult(launcher, cached)
        }
        DownloadManager.addRequest(this, true)
        try {
            sendRequest(context, launcher, getComponentName())
            val deadline = System.currentTimeMillis() + validDuration
            synchronized(lock) {
                var left = deadline - System.currentTimeMillis()
                while (response == null && left > 0) {
                    (lock as java.lang.Object).wait(left)
                    left = deadline - System.currentTimeMillis()
                }
            }
        } finally {
            DownloadManager.removeRequest(this)
        }
        val reply = synchronized(lock) { response }
        if (reply != null && key != null && isPersistent()) {
            DownloadCache.putResponse(key, reply, getCacheDuration(reply))
        }
        return parseResult(launcher, reply)
    }
}
