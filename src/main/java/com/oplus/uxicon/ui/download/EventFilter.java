/*
 * Decides whether an event id is enabled for a subclass, whose loadItems supplies the allowed
 * event types and whose dispatchEvent handles an event for a DownloadManager. isEventEnabled loads
 * that list on its first call and answers all later calls from the cached copy.
 */
package com.oplus.uxicon.ui.download;

import java.util.Iterator;
import java.util.List;

public abstract class EventFilter {
    private List<EventType> items;
    private boolean loaded;

    public abstract void dispatchEvent(DownloadManager downloadManager, int eventId, ResponseData responseData);

    public abstract List<EventType> loadItems();

    public final boolean isEventEnabled(int eventId) {
        // The flag is set before loadItems runs, so a null list stays cached and every id is then
        // reported disabled.
        if (!this.loaded) {
            this.loaded = true;
            this.items = loadItems();
        }
        List<EventType> list = this.items;
        boolean enabled = false;
        if (list == null) {
            return false;
        }
        if (list.contains(EventType.ALL_EVENTS)) {
            return true;
        }
        List<EventType> cachedItems = this.items;
        EventType eventType = null;
        if (cachedItems != null) {
            Iterator<EventType> it = cachedItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EventType next = it.next();
                if (next.getId() == eventId) {
                    eventType = next;
                    break;
                }
            }
        }
        if (eventType != null) {
            enabled = true;
        }
        return enabled;
    }
}
