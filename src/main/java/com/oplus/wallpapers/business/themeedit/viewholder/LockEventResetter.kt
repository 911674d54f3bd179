/*
 * A suspending step that sends a hidden-view notification, with the flag true, to the holder's
 * view models.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents

class LockEventResetter(private val holder: LockViewHolder) {
    suspend operator fun invoke() {
        ViewVisibilityEvents.notifyHidden(holder.viewModelAggr, true)
    }
}
