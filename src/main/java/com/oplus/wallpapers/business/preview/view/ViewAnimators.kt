/*
 * Builds 150 ms alpha animators that also manage visibility: the fade-out sets the view to GONE
 * when it ends and restores its alpha to 1, and the fade-in makes the view VISIBLE as it starts.
 * The animators are returned without being started, so the caller starts them.
 */
package com.oplus.wallpapers.business.preview.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

object ViewAnimators {
    fun fadeOut(view: View): ObjectAnimator = createFadeOut(view)

    fun fadeIn(view: View): ObjectAnimator = createFadeIn(view)

    private fun createFadeOut(view: View) = ObjectAnimator.ofFloat(
        view,
        "alpha",
        1.0f,
        0.0f
    ).setDuration(150).also {
        it.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Alpha is reset after hiding so the view is not left transparent when it is shown
            // again.
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                view.alpha = 1.0f
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun createFadeIn(view: View) = ObjectAnimator.ofFloat(
        view,
        "alpha",
        0.0f,
        1.0f
    ).setDuration(150).also {
        it.addListener(object : Animator.AnimatorListener {
            // Set at start so the view is visible while alpha rises from 0.
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
