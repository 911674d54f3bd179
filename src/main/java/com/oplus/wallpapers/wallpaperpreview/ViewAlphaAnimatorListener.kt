/*
 * Shows one view when an animation starts. When it ends, it restores another view's alpha and asks
 * the activity to drop the animator at its index if that animator is still current.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity

class ViewAlphaAnimatorListener(
    private val alphaView: View,
    private val activity: BasePreviewActivity,
    private val index: Int,
    private val objectAnimator: ObjectAnimator,
    private val visibilityView: View
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        visibilityView.visibility = View.VISIBLE
    }

    /**
     * This also runs after a cancel, so the cleanup still happens.
     */
    override fun onAnimationEnd(animation: Animator) {
        alphaView.alpha = 1f
        activity.removeAnimatorIfCurrent(index, objectAnimator)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
