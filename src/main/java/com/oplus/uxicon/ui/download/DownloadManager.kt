/*
 * Coordinates icon download requests: it tracks active request events, sends synchronous queries
 * through IconLauncher and routes incoming responses to a fixed set of event filters. Responses
 * arrive through postResponse, which moves them onto a dedicated handler thread. On that thread
 * each filter that accepts the event id handles the response, and may read the shared
 * activeRequests list. The request lists use CopyOnWriteArrayList, so iteration on the event
 * thread sees a snapshot while other threads add or remove requests.
 */
package com.oplus.uxicon.ui.download

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import java.util.concurrent.CopyOnWriteArrayList

object DownloadManager {
    val activeRequests = CopyOnWriteArrayList<DownloadEvent>()
    val pendingRequests = CopyOnWriteArrayList<ListCompleteCallback>()
    val listeners = CopyOnWriteArrayList<ListResultCallback>()

    private val eventThread = HandlerThread("UxIconDownloadEvent")
    private val eventHandler: Handler
    private val requestThread = HandlerThread("UxIconDownloadRequest")
    private val requestHandler: Handler
    private var launcher: IconLauncher? = IconLauncher
    private val handlers: List<EventFilter>

    /**
     * Both handler threads are started before their loopers are read, because a HandlerThread has
     * no looper until it runs.
     */
    init {
        eventThread.start()
        eventHandler = Handler(eventThread.looper)

        requestThread.start()
        requestHandler = Handler(requestThread.looper)

        // Responses are offered to these filters in list order.
        handlers =
            listOf(
                AllEventsHandler(),
                DownloadStatesEventHandler(),
                IconDisusedEventHandler(),
            )
    }

    private fun dispatchResponse(
        data: ResponseData,
        eventId: Int,
        downloadManager: DownloadManager,
    ) {
        // A failed response is only logged; it is still passed to the filters below.
        if (!data.isSuccess()) {
            UxLogger.error("UxIconDownload_Mgr", "Response err. code:" + data.getCode() + ", eventId:" + eventId)
        }

        // Several filters can accept the same id, and each of them receives the response.
        val filterList = handlers.filter { it.isEventEnabled(eventId) }
        for (filter in filterList) {
            filter.dispatchEvent(downloadManager, eventId, data)
        }
    }

    fun isDownloaded(
        context: Context?,
        pkgName: String,
        iconConfig: IconConfig,
        validDuration: Long
    ): Boolean {
        if (context == null) {
            return false
        }

        val event = CheckUpdateEvent(pkgName, iconConfig.theme, validDuration)
        // Returns false when there is no context or when the request yields null.
        return event.sendRequest(context, launcher) as Boolean? ?: false
    }

    // Queries the download state of the target package.
    fun queryPackage(
        context: Context?,
        targetPkg: String,
        validDuration: Long
    ): DownloadItem? {
        if (context == null) {
            return null
        }

        val event = DownloadStatesChangeEvent(targetPkg, validDuration)
        // Returns null when there is no context or when the request yields null.
        return event.sendRequest(context, launcher) as DownloadItem?
    }

    fun postResponse(
        eventId: Int,
        data: ResponseData,
    ) {
        // Returns at once; the response is dispatched later, in post order, on the event thread.
        eventHandler.post { dispatchResponse(data, eventId, this@DownloadManager) }
    }

    fun removeRequest(request: DownloadEvent) {
        activeRequests.remove(request)
    }

    fun addRequest(
        request: DownloadEvent,
        shouldAdd: Boolean
    ) {
        // When shouldAdd is false the request is not tracked, so filters cannot find it by id.
        if (shouldAdd) {
            activeRequests.add(request)
        }
    }
}
