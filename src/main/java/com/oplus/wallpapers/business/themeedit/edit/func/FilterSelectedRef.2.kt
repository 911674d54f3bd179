package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.EffectMaterial

/**
 * Callable that forwards a chosen filter material to the view's onFilterSelected.
 */
internal class FilterSelectedRef(
    private val view: LockscreenFunctionView
) : (EffectMaterial) -> Unit {

    override fun invoke(p1: EffectMaterial) = view.onFilterSelected(p1)
}
