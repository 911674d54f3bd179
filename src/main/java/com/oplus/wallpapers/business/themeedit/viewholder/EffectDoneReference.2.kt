package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

/**
 * Callable adapter that forwards each EffectResult to holder.onEffectDone.
 */
internal class EffectDoneReference(
    private val holder: LockViewHolder,
) : Function1<EffectResult, Unit> {

    public fun onEffectDone(p0: EffectResult) {
        holder.onEffectDone(p0)
    }

    override fun invoke(p0: EffectResult) {
        onEffectDone(p0)
    }
}
