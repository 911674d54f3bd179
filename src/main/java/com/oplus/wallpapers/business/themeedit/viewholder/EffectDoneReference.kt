/*
 * Wraps a receiver function as an (EffectResult) -> Unit. Both invoke and onEffectDone pass the
 * result straight to that receiver.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

class EffectDoneReference(private val receiver: (EffectResult) -> Unit) : (EffectResult) -> Unit {

    fun onEffectDone(result: EffectResult) {
        receiver(result)
    }

    override fun invoke(result: EffectResult) {
        onEffectDone(result)
    }
}
