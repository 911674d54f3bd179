/*
 * No-argument callback that resets the view's lock state in a fixed order. It unchecks the style
 * lock checkbox, then looks up the lock-scene GlassEffectFunction and releases it if one is
 * registered. It shows conflict tips only when that function reports enabled after the release,
 * and finally clears the view's pending state.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction

internal class LockStateUpdater(
    private val view: LockscreenFunctionView,
    private val withBlur: Boolean,
    private val withDepth: Boolean
) : () -> Unit {

    override fun invoke() {
        view.wallpaperStyleLockCheckbox.isChecked = false
        val aggr = view.viewModelAggr
        val glassEffect = aggr.getFunctionMgr().getFunction(
            GlassEffectFunction::class.java, FunctionScene.LOCK
        ) as GlassEffectFunction?
        glassEffect?.release()
        // With no registered glass effect, both checks are false and no tip shows; withBlur
        // selects the depth tip and withDepth the live photo tip.
        if (glassEffect?.isEnabled() == true && withBlur) {
            view.showDepthConflictTips()
        }
        if (glassEffect?.isEnabled() == true && withDepth) {
            view.showLivePhotoConflictTips()
        }
        view.pendingStateData = null
    }
}
