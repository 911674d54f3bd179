/*
 * Keeps at most one listener per download id in a concurrent map, so adding again replaces the
 * earlier listener. queryById answers lookups from any thread without external locking.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download

import com.oplus.uxsupportlib.uxnetwork.download.DownloadListener2
import java.util.concurrent.ConcurrentHashMap

internal class ListenerRegistry : DownloadInfoQuery {
    private val listeners = ConcurrentHashMap<Long, DownloadListener2>()

    fun addListener(downloadId: Long, listener: DownloadListener2) {
        this.listeners[downloadId] = listener
    }

    fun removeListener(downloadId: Long) {
        this.listeners.remove(downloadId)
    }

    override fun queryById(id: Long): DownloadListener2? {
        return this.listeners[id]
    }
}
