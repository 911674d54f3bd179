/*
 * Event kinds with numeric ids; the download events use 100 to 102.
 */
package com.oplus.uxicon.ui.download

enum class EventType(val id: Int) {
    ILLEGAL_EVENT(-1),
    ALL_EVENTS(0),
    CHECK_UPDATE(100),
    DOWNLOAD_STATES_CHANGE(101),
    ICON_DISUSED(102)
}
