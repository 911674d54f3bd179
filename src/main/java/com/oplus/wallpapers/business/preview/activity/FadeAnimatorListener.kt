/*
 * Listener for a fade animation. When the fade starts, it makes showView visible. When the fade
 * ends, it restores fadeView's alpha to 1 and asks the activity to remove the animator registered
 * under animatorId. Cancel and repeat do nothing.
 */
package com.oplus.wallpapers.business.preview.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class FadeAnimatorListener(
    private val fadeView: View,
    private val activity: BasePreviewActivity,
    private val animatorId: Int,
    private val animator: ObjectAnimator,
    private val showView: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        showView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        fadeView.alpha = 1f
        activity.removeAnimatorIfCurrent(animatorId, animator)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
