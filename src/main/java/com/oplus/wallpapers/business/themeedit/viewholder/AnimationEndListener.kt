/*
 * When an animation ends, turns scrolling off for the given desktop holder by calling
 * setScrollable with false.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val holder: DesktopViewHolder) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        DesktopViewHolder.setScrollable(holder, false)
    }
}
