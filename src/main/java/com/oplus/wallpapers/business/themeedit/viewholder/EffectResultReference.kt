/*
 * Function object that forwards each EffectResult it is invoked with to the holder's onEffectDone.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

class EffectResultReference(private val receiver: DesktopViewHolder) : (EffectResult) -> Unit {
    override fun invoke(result: EffectResult) {
        receiver.onEffectDone(result)
    }
}
