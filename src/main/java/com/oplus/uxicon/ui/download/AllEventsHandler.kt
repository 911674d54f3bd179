/*
 * Updates every active request whose id equals the event id with the response, but only for
 * requests whose isDownloadNeeded check on that response returns false.
 */
package com.oplus.uxicon.ui.download

class AllEventsHandler : EventFilter() {

    override fun loadItems(): List<EventType> {
        return listOf(EventType.ALL_EVENTS)
    }

    override fun dispatchEvent(
        downloadManager: DownloadManager,
        eventId: Int,
        data: ResponseData,
    ) {
        // Matching requests are gathered into a separate list first, so applyResponse runs only
        // after the scan of activeRequests has finished.
        val eventList = ArrayList<DownloadEvent>()
        downloadManager.activeRequests.forEach {
            if (it.request.id == eventId) {
                eventList.add(it)
            }
        }

        eventList.forEach { event ->
            if (!event.isDownloadNeeded(data)) {
                event.applyResponse(data)
            }
        }
    }
}
