/*
 * Handles DOWNLOAD_STATES_CHANGE events by handing the response's item list to each pending
 * request callback.
 */
package com.oplus.uxicon.ui.download

import android.os.Handler
import android.os.Looper
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

class DownloadStatesEventHandler : EventFilter() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadItems(): List<EventType> = listOf(EventType.DOWNLOAD_STATES_CHANGE)

    override fun dispatchEvent(manager: DownloadManager, eventId: Int, data: ResponseData) {
        var pr = manager.pendingRequests
        var itemList = data.getItemList()
        // An empty item list is logged and dropped, so callbacks never receive an empty list.
        if (itemList.isEmpty()) {
            UxLogger.warn("UxIconDownload_IDPEH", "Pkg name is empty! event:$eventId")
            return
        }
        UxLogger.info("UxIconDownload_IDPEH", "Download state changed:$itemList")
        // Each callback gets its own post to the main looper, so onComplete runs on the main
        // thread after dispatchEvent returns.
        pr.forEach { callback ->
            mainHandler.post {
                callback.onComplete(itemList)
            }
        }
    }

    companion object
}
