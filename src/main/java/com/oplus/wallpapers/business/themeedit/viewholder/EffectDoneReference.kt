package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

/**
 * Forwards each effect result to the holder's onEffectDone.
 */
class EffectDoneReference(private val receiver: DesktopViewHolder) : (EffectResult) -> Unit {
    override fun invoke(p1: EffectResult) {
        receiver.onEffectDone(p1)
    }
}
