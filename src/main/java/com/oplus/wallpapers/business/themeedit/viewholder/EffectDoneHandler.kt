/*
 * Function object that lets an effect result be handed on as a plain (EffectResult) -> Unit. Each
 * call passes the result unchanged to the holder's onEffectDone.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.rely.model.EffectResult

internal class EffectDoneHandler(
    private val holder: WallpaperEditViewHolder<*>
) : (EffectResult) -> Unit {
    override fun invoke(result: EffectResult) {
        handleEffectResult(result)
    }

    internal fun handleEffectResult(result: EffectResult) {
        holder.onEffectDone(result)
    }
}
