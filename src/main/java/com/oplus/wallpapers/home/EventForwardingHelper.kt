/*
 * Keeps a drag with the bounce layout unless it moves more across than down.
 */
package com.oplus.wallpapers.home

import kotlin.math.abs

/**
 * Lets the home list's bounce layout stretch on a vertical drag and hands a mostly horizontal
 * drag on to the rows (their horizontal lists) instead.
 */
class EventForwardingHelper : com.oplus.wallpapers.core.base.refresh.EventForwardingHelper {
    override fun notForwarding(startX: Float, startY: Float, currentX: Float, currentY: Float): Boolean {
        // Ties count as vertical, so 10 across and 10 down returns true.
        return abs(currentY - startY) >= abs(currentX - startX)
    }
}
