/*
 * Scales a view down while pressed and back up on release, and performs the click itself. A down
 * event starts the shared press animator. An up or cancel starts a release animator at once, or,
 * if the press animation is still running, sets a flag that the press update callback acts on
 * after 40% of its duration. clickPending carries a click from a release that began below the
 * press scale until its value climbs back past it.
 */
package com.oplus.wallpapers.core.base.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import com.oplus.animation.OplusAsyncAnimatorUtils
import com.oplus.view.OplusRenderNodeAnimator
import com.oplus.wallpapers.rely.utils.AnimatorFactory as AnimationUtils2

class PressScaleHelper(private val viewType: PressAnimateHelper.ViewType) : PressAnimateHelper {
    companion object {
        private const val PRESS_SCALE_DEFAULT = 0.92f
    }

    private var pressedView: View? = null
    private var pressAnimator: Animator? = null
    private var releaseAnimator: Animator? = null
    /**
     * setPressScale keeps it within PRESS_SCALE_DEFAULT to 1, and the release animation must reach
     * it before the click fires.
     */
    private var pressScale = PRESS_SCALE_DEFAULT
    /**
     * Set when up or cancel arrives during the press animation; animatePress does nothing while it
     * is set.
     */
    private var releaseRequested = false
    /**
     * Whether that deferred release came from ACTION_CANCEL, which suppresses the click.
     */
    private var cancelPending = false
    private var clickPending = false

    private val scaleAnimator: ValueAnimator =
        AnimationUtils2.PressScaleAnimation.animatePress(::onPressScaleUpdated).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    if (pressAnimator === animation) {
                        pressAnimator = null
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    pressAnimator = animation
                }
            })
        }

    /**
     * Any earlier binding is released first. `or` does not short-circuit, so the caller's onTouch
     * still runs on every event.
     */
    override fun init(view: View, onTouch: (View, MotionEvent) -> Boolean) {
        release()
        pressedView = view
        view.setOnTouchListener { v, event ->
            handleTouchEvent(v, event) or onTouch(v, event)
        }
    }

    override fun setPressScale(scale: Float) {
        if (scale > 1f || scale < PRESS_SCALE_DEFAULT) {
            throw IllegalArgumentException("Illegal scale which is not between press scale $PRESS_SCALE_DEFAULT to 1.0")
        }
        pressScale = scale
    }

    fun getPressScale() = pressScale


    /**
     * Does nothing when no view is bound, and the view's current scale is left unchanged.
     */
    override fun release() {
        pressedView?.apply {
            setOnTouchListener(null)
            pressAnimator?.cancel()
            pressAnimator = null
            releaseRequested = false
            pressedView = null
            setPressScale(PRESS_SCALE_DEFAULT)
        } ?: return
    }

    private fun handleTouchEvent(view: View, event: MotionEvent): Boolean {
        if (!view.isClickable) {
            return false
        }
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startRelease(view)
                // The event counts as handled only when a click listener exists; the click itself
                // is performed by animatePress.
                view.hasOnClickListeners()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scaleAnimator.isRunning) {
                    releaseRequested = true
                    cancelPending = event.actionMasked == MotionEvent.ACTION_CANCEL
                } else {
                    // Starts from PRESS_SCALE_DEFAULT. With the default pressScale of 0.92, that
                    // start already reaches it, so the click fires at once.
                    animatePress(view, PRESS_SCALE_DEFAULT, event.actionMasked == MotionEvent.ACTION_CANCEL)
                }
                view.hasOnClickListeners()
            }
            else -> false
        }
    }

    private fun createScaleAnimator(start: Float, onUpdate: (Float) -> Unit): ValueAnimator {
        return when (viewType) {
            PressAnimateHelper.ViewType.CARD -> {
                AnimationUtils2.PressScaleAnimation.animateReleaseCard(start, onUpdate)
            }
            PressAnimateHelper.ViewType.ICON -> {
                AnimationUtils2.PressScaleAnimation.animateReleaseIcon(start, onUpdate)
            }
        }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    if (pressAnimator === animation) {
                        pressAnimator = null
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    pressAnimator = animation
                }
            })
        }
    }

    private fun animatePress(view: View, start: Float, cancelled: Boolean) {
        // A deferred release is still pending and will call back here once onPressScaleUpdated
        // clears the flag.
        if (releaseRequested) {
            return
        }
        pressAnimator?.cancel()
        pressAnimator = null
        val animator = createScaleAnimator(start, ::onReleaseScaleUpdate)
        if (!cancelled) {
            // Example: pressScale 0.95 and start 0.92 defer the click until the release value
            // reaches 0.95, while start 0.97 clicks immediately.
            if (start >= getPressScale()) {
                view.performClick()
                clickPending = false
            } else {
                clickPending = true
            }
            // Click once the release animation has scaled back past the press scale
            animator.addUpdateListener { va ->
                val v = va.animatedValue as Float
                // Only the animator still recorded as current may click, so a superseded release
                // does not click twice.
                if (clickPending && this.pressAnimator === va && v >= getPressScale()) {
                    view.post {
                        view.performClick()
                    }
                    clickPending = false
                }
            }
        } else {
            clickPending = false
        }
        OplusRenderNodeAnimator.createRenderValueAnimator(animator, pressedView).start()
    }

    private fun startRelease(view: View) {
        pressAnimator?.cancel()
        pressAnimator = null
        // A click owed by an unfinished release is performed now, so a quick second tap does not
        // drop it.
        if (clickPending) {
            view.performClick()
            clickPending = false
        }
        val animator = OplusRenderNodeAnimator.createRenderValueAnimator(scaleAnimator, pressedView)
        animator.start()
        releaseAnimator = animator
    }

    private fun onPressScaleUpdated(value: Float) {
        val view = pressedView ?: return
        OplusAsyncAnimatorUtils.setScaleX(view, value)
        OplusAsyncAnimatorUtils.setScaleY(view, value)
        // Example: with a 300 ms duration, the deferred release starts once play time passes 120
        // ms, from the current scale value.
        if (releaseRequested && scaleAnimator.currentPlayTime > scaleAnimator.duration * 0.4f) {
            // Cleared before doRelease because animatePress returns early while it is set.
            releaseRequested = false
            val startValue = value
            val doRelease = {
                animatePress(view, startValue, cancelPending)
                cancelPending = false
            }
            // On the render thread, the work is posted to the view's thread and the render wrapper
            // is cancelled there.
            if (Thread.currentThread().name == "RenderThread") {
                view.post {
                    releaseAnimator?.cancel()
                    doRelease()
                }
            } else {
                scaleAnimator.cancel()
                doRelease()
            }
        }
    }

    private fun onReleaseScaleUpdate(value: Float) {
        val view = pressedView ?: return
        OplusAsyncAnimatorUtils.setScaleX(view, value)
        OplusAsyncAnimatorUtils.setScaleY(pressedView, value)
    }
}
