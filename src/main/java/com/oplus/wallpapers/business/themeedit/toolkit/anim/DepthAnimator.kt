/*
 * Shows or hides a view by fading it in or out over 350 ms, or by switching it at once when
 * immediate is set. A call asking for the state the view already has does nothing. Otherwise any
 * running animation is cleared first, and visibility is changed from the animation listener as the
 * fade starts and, when hiding, again as it ends.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.anim

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.PathInterpolator
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlin.math.abs

object DepthAnimator {

    @JvmStatic
    fun animateDepth(view: View, isShow: Boolean) {
        animateDepthChange(view, isShow, false)
    }

    /**
     * @param immediate true: 立即显示/隐藏, 不执行动画
     */
    @JvmStatic
    fun animateDepthChange(view: View, isShow: Boolean, immediate: Boolean) {
        // Only VISIBLE counts as shown, so showing a visible view or hiding an INVISIBLE or GONE
        // one are both no-ops.
        if (view.visibility == View.VISIBLE && isShow) {
            AppLogger.d("DepthChangeAnimate", "depth is visible, return")
            return
        }
        if (view.visibility != View.VISIBLE && !isShow) {
            AppLogger.d("DepthChangeAnimate", "depth is invisible or gone, return")
            return
        }

        // Cancels a fade still in progress before the new one is set up.
        view.clearAnimation()
        val targetAlpha = if (isShow) 1f else 0f
        val initialAlpha = if (isShow) 0f else 1f
        if (immediate) {
            view.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            // AlphaAnimation changes only how the view is drawn, so this path sets View.alpha,
            // and the animated path resets it to 1 before fading.
            view.alpha = targetAlpha
            return
        }
        view.alpha = 1f

        // The two alphas are always 0 and 1 in some order, so the difference is 1 and the duration
        // is always 350 ms.
        val duration: Long = (350 * abs((targetAlpha - initialAlpha))).toLong()
        val animation = AlphaAnimation(initialAlpha, targetAlpha).apply {
            this.duration = duration
            interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    view.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (!isShow) {
                        view.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) = Unit
            })
        }
        AppLogger.d("DepthChangeAnimate", "startAnimation, isShow=$isShow")
        view.startAnimation(animation)
    }
}
