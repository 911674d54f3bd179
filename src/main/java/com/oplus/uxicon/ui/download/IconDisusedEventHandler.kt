/*
 * Handles ICON_DISUSED events by telling each DownloadManager listener, on the main thread, which
 * packages had their icons disused.
 */
package com.oplus.uxicon.ui.download

import android.os.Handler
import android.os.Looper
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

class IconDisusedEventHandler : EventFilter() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadItems(): List<EventType> = listOf(EventType.ICON_DISUSED)

    override fun dispatchEvent(manager: DownloadManager, eventId: Int, data: ResponseData) {
        var ls = manager.listeners
        var itemList = data.getItemList()
        if (itemList.isEmpty()) {
            UxLogger.warn("UxIconDownload_IDEH", "Pkg name is empty! event:$eventId")
            return
        }
        // Items without a packageName are dropped, so the list passed on can be shorter than
        // itemList.
        var disusedList = itemList.mapNotNull { it.packageName }
        UxLogger.info("UxIconDownload_IDEH", "On icons disused:$itemList")
        // One main-looper post per listener; onResult runs later, not inside dispatchEvent.
        ls.forEach { callback ->
            mainHandler.post {
                callback.onResult(disusedList)
            }
        }
    }

    companion object
}
