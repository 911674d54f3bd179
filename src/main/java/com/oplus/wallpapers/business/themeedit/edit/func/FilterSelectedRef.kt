package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.EffectMaterial

/**
 * Forwards the chosen filter material to the view.
 */
internal class FilterSelectedRef(
    private val view: DesktopFunctionView
) : (EffectMaterial) -> Unit {
    override fun invoke(p1: EffectMaterial) = view.onFilterSelected(p1)
}
