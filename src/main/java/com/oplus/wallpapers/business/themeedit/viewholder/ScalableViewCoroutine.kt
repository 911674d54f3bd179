/*
 * A suspending step that passes the captured scalable view to EffectEvents.syncScalableView with
 * the aggregate view model; a null view does nothing.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.core.ability.scalable.ScalableView

internal class ScalableViewCoroutine(
    private val viewCopy: ScalableView?,
    private val holder: LockViewHolder
) {
    suspend operator fun invoke() {
        viewCopy?.let { EffectEvents.syncScalableView(holder.viewModelAggr, it) }
    }
}
