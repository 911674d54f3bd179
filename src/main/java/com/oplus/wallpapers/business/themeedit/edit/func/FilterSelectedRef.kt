/*
 * Wraps an effect-selection handler as a callback. The secondary constructors bind it to the
 * desktop view's or the lockscreen view's own handler.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.rely.model.EffectMaterial

internal class FilterSelectedRef(
    private val onSelected: (EffectMaterial) -> Unit
) : (EffectMaterial) -> Unit {
    constructor(view: DesktopFunctionView) : this(view::onEffectMaterialSelect)

    constructor(view: LockscreenFunctionView) : this(view::onEffectMaterialChanged)

    override fun invoke(effect: EffectMaterial) = onSelected(effect)
}
