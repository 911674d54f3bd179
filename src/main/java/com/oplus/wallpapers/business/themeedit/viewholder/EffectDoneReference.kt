package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

/**
 * Forwards each effect result to the holder's onEffectDone.
 */
class EffectDoneReference(private val receiver: (EffectResult) -> Unit) : (EffectResult) -> Unit {

    fun onEffectDone(p0: EffectResult) {
        receiver(p0)
    }

    override fun invoke(p1: EffectResult) {
        onEffectDone(p1)
    }
}
