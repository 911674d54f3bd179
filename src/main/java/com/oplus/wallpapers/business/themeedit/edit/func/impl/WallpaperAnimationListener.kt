/*
 * Finishes the live icon's animation cycle. When the animation ends, the listener unregisters
 * itself from animView. Only after the live animation does it update the icon through
 * OLiveFunction, for the lock scene or otherwise the desktop.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene

/**
 * Listens to the live icon's loading/live animation that OLiveFunction.showLoadingIcon sets up.
 * When the live (non-loading) animation has run, the icon's visibility and open/closed half are
 * refreshed for the function's scene; the listener then detaches from [animView].
 */
class WallpaperAnimationListener(
    private val isShowLoading: Boolean,
    private val animView: EffectiveAnimationView,
    private val function: OLiveFunction,
    private val iconView: EffectiveAnimationView?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Removed first, so this listener fires once per registration even when it ends a loading
        // animation.
        animView.removeAnimatorListener(this)
        if (isShowLoading) return
        if (function.wrapper.scene == FunctionScene.LOCK) {
            function.updateLockIconVisibility(iconView)
        } else {
            function.updateDeskIconVisibility(iconView)
        }
    }
}
