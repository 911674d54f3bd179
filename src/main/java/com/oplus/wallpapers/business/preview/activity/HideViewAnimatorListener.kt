/*
 * When an animation ends, hides the view with GONE and resets its alpha to 1, so showing it later
 * starts opaque.
 */
package com.oplus.wallpapers.business.preview.activity

import android.animation.Animator
import android.view.View

class HideViewAnimatorListener(
    private val view: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
