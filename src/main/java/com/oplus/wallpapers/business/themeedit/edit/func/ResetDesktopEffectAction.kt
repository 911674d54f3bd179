/*
 * Undoes the desktop style effect: it unchecks the style checkbox, resets the desktop-scene glass
 * effect function if one is registered, and clears the view's selected effect.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.core.ability.glasseffect.AbstractGlassEffect

internal class ResetDesktopEffectAction(
    private val view: DesktopFunctionView
) : () -> Unit {
    override fun invoke() {
        view.styleDesktopCheckbox.setChecked(false)
        // A null lookup result casts to null here, so the reset is simply skipped.
        val glassEffect: AbstractGlassEffect? = view.viewModelAggr.functionMgr
            .getFunction(GlassEffectFunction::class.java, FunctionScene.DESKTOP) as GlassEffectFunction?
        glassEffect?.reset()
        view.selectedEffect = null
    }
}
