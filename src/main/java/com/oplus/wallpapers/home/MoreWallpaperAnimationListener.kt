/*
 * Finishes a more-wallpaper button slide only once. A slide out hides the layout, and either
 * direction lets scroll-driven toggles run again.
 */
package com.oplus.wallpapers.home

import android.view.View
import android.view.animation.Animation
import kotlin.jvm.internal.Ref

/**
 * Ends a slide of the more-wallpaper button: a slide out hides the button, and either way
 * scroll-driven toggles are allowed again. [hasCancel] makes the end run once. [showOnListBottom]
 * tells a slide started at the list's bottom from one started by scrolling.
 */
class MoreWallpaperAnimationListener(
    private val isMoveIn: Boolean,
    private val activity: HomeActivity,
    private val hasCancel: Ref.BooleanRef,
    private val showOnListBottom: Boolean
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The flag is shared through a Ref.BooleanRef, so another holder that sets it first makes
        // this end call do nothing.
        if (hasCancel.element) {
            return
        }
        hasCancel.element = true
        if (!isMoveIn) {
            activity.homeActivityBinding.moreWallpaperLayout.visibility = View.GONE
        }
        // This is set for both directions so that a later scroll can start the next slide.
        activity.moreWallpaperBtnAnimationEnable = true
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
