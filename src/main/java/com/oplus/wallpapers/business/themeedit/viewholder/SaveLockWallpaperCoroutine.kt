/*
 * Forwards the apply-enabled and changed flags as a scroll-state event for the holder's view-model
 * aggregate.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LayoutEvents
import kotlinx.coroutines.CoroutineScope

internal suspend fun saveLockWallpaperCoroutine(scope: CoroutineScope, holder: LockViewHolder, applyEnabled: Boolean, changed: Boolean) {
    LayoutEvents.applyScrollState(holder.viewModelAggr, applyEnabled, changed)
}
