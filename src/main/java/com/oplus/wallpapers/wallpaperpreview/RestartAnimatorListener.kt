/*
 * Starts a given animator each time the observed animation ends. Because cancel also triggers the
 * end callback, a cancel restarts it too.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.animation.Animator
import android.animation.ObjectAnimator

internal class RestartAnimatorListener(
        private val animator: ObjectAnimator
    ) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        animator.start()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
