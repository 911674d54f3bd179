/*
 * Declares only an empty nested marker interface, so implementing it adds no methods to a class.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

/**
 * Holders that apply wallpaper effects; IEffectProxy marks the holder the effect helpers work for.
 */
interface IHolderApplyEffect {

    interface IEffectProxy
}
