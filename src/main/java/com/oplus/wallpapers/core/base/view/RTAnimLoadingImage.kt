/*
 * A loading indicator that spins its loading drawable endlessly from 0 to 360 degrees, but only
 * while it is attached, visible and its window is visible. Each lifecycle callback either calls
 * ensureAnimator then startAnimation, or calls cancelAnimations. mLoadingAnim and mAnimStarted are
 * the shared state. Cancelling clears both, so the next qualifying callback builds and starts a
 * fresh animator.
 */
package com.oplus.wallpapers.core.base.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.garberex.appcompat.animation.e
import com.oplus.animation.OplusAsyncAnimatorUtils
import com.oplus.view.OplusRenderNodeAnimator
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.LogUtils
import java.lang.ref.WeakReference

class RTAnimLoadingImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:
    Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mLoadingAnim: Animator? = null
    /**
     * Set when start() is called and cleared only in cancelAnimations, so repeated attach or
     * visibility callbacks do not start the animator twice.
     */
    private var mAnimStarted = false

    private class RotationUpdateListener(parent: RTAnimLoadingImage) :
        ValueAnimator.AnimatorUpdateListener {
        /**
         * The animator holds this listener, so the view is referenced weakly; once the view is
         * collected, updates do nothing.
         */
        private val parentRef: WeakReference<RTAnimLoadingImage?> = WeakReference(parent)

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val parent: RTAnimLoadingImage? = parentRef.get()
            if (parent != null) {
                // Checked on every frame: if the view has been detached or hidden without a
                // callback stopping the spin, the animator is torn down and no rotation is
                // applied.
                if (!parent.isAttachedToWindow || parent.visibility != View.VISIBLE) {
                    LogUtils.warn(TAG, "LoadingView state error, cancelAnimations")
                    parent.cancelAnimations()
                    return
                }

                val rotationValue: Float = valueAnimator.getAnimatedValue() as Float
                OplusAsyncAnimatorUtils.setRotation(parent, rotationValue)
            }
        }
    }

    init {
        this.setImageResource(R.drawable.loading_img)
    }

    /**
     * Builds an animator only when none exists; after cancelAnimations nulls it, the next call
     * creates a new one with a new listener.
     */
    private fun ensureAnimator() {
        if (mLoadingAnim == null) {
            val rotationAnim: ValueAnimator =
                ValueAnimator.ofFloat(0f, 360f)
            rotationAnim.duration = LOADING_DURATION
            rotationAnim.interpolator = e()
            rotationAnim.addUpdateListener(RotationUpdateListener(this))
            rotationAnim.repeatMode = ValueAnimator.RESTART
            // With RESTART, each 480 ms cycle jumps from 360 back to 0, which look the same, so
            // the spin appears continuous.
            rotationAnim.repeatCount = ValueAnimator.INFINITE
            // The wrapped render-node animator is what gets stored, started and cancelled.
            mLoadingAnim = OplusRenderNodeAnimator.createRenderValueAnimator(rotationAnim, this)
        }
    }

    private fun cancelAnimations() {
        if (mLoadingAnim != null) {
            mLoadingAnim!!.cancel()
            mLoadingAnim!!.removeAllListeners()
        }
        mLoadingAnim = null
        mAnimStarted = false
    }

    private fun startAnimation() {
        // Visibility and attachment are checked again here because the callers differ in which
        // conditions they have already checked.
        if (mLoadingAnim != null && !mLoadingAnim!!.isRunning && !mAnimStarted && getVisibility() == VISIBLE && this.isAttachedToWindow) {
            mAnimStarted = true
            mLoadingAnim!!.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ensureAnimator()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // changedView may be an ancestor, so the decision uses this view's own visibility rather
        // than the visibility argument.
        if (getVisibility() == VISIBLE && this.isAttachedToWindow) {
            ensureAnimator()
            startAnimation()
        } else {
            cancelAnimations()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Unlike onVisibilityChanged, this path also requires the window itself to be visible.
        if (this.isAttachedToWindow && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            ensureAnimator()
            startAnimation()
        } else {
            cancelAnimations()
        }
    }

    companion object {
        private const val LOADING_DURATION: Long = 480
        private const val TAG: String = "RTAnimLoadingImage"
    }
}
