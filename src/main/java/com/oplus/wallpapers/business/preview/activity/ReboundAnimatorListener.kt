/*
 * Chains animations: when the observed animation ends, it starts the held ObjectAnimator. The
 * other callbacks are empty.
 */
package com.oplus.wallpapers.business.preview.activity

import android.animation.Animator
import android.animation.ObjectAnimator

class ReboundAnimatorListener(
    private val animator: ObjectAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animator.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
