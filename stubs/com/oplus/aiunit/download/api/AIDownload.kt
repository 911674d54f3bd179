// Stand-in for the maker's AI unit plugin downloader AIDownload: installs a plugin at once (no store here) and reports the steps to the listener.
package com.oplus.aiunit.download.api

import android.content.Context
import com.oplus.aiunit.download.core.DownloadInfo
import com.oplus.aiunit.download.core.DownloadListener
import com.oplus.aiunit.toolkits.AISettings
import java.util.concurrent.ConcurrentHashMap

object AIDownload {
    private const val PLUGIN_SIZE = 1024L
    /** Download states reported by queryByName. */
    const val STATE_INSTALLED = 1
    const val STATE_NOT_INSTALLED = 2

    private val listeners = ConcurrentHashMap<String, DownloadListener>()

    @JvmStatic
    fun isDownloadSupport(context: Context): Boolean = true

    @JvmStatic
    fun start(context: Context, request: DownloadRequest) {
        val name = request.detectName
        val listener = request.downloadListener
        listener?.let { listeners[name] = it }
        // Nothing is fetched: each sized step reports the fixed 1024 bytes, and all steps run on
        // the caller's thread before start returns.
        listener?.onPrepare(PLUGIN_SIZE, 0)
        listener?.onStart(PLUGIN_SIZE, 0)
        if (request.enableProgressCallback) {
            listener?.onProgress(PLUGIN_SIZE, PLUGIN_SIZE, PLUGIN_SIZE)
        }
        listener?.onSuccess(PLUGIN_SIZE, PLUGIN_SIZE, false)
        AISettings.setInstalled(context, name, true)
        listener?.onInstall()
    }

    @JvmStatic
    fun queryByName(context: Context, detectName: String, listener: DownloadListener?, type: Int) {
        listener?.let { listeners[detectName] = it }
        val info = DownloadInfo().apply {
            groupName = detectName
            state = if (AISettings.isInstalled(context, detectName)) STATE_INSTALLED else STATE_NOT_INSTALLED
            fullSize = PLUGIN_SIZE
            offsetSize = if (state == STATE_INSTALLED) PLUGIN_SIZE else 0
        }
        listener?.onQuery(info)
    }

    @JvmStatic
    fun removeOnly(detectName: String) {
        listeners.remove(detectName)
    }

    @JvmStatic
    fun destroy() {
        listeners.clear()
    }
}
