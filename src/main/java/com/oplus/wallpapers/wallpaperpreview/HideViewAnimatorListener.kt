/*
 * Hides a view when an animation ends, then resets its alpha to fully opaque so it shows normally
 * when made visible again.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.animation.Animator
import android.view.View

internal class HideViewAnimatorListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        /**
         * Animator.cancel also calls the end callback, so a cancelled fade still hides the view.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
            view.alpha = 1f
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
