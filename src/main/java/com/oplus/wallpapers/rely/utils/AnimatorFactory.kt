/*
 * Builds unstarted animators for the wallpaper UI from shared durations and interpolators, and the
 * caller must start each one. Several factories animate a plain Float and pass each frame's value
 * to a caller-supplied callback rather than touching views. fadeIn and fadeOut instead drive a
 * View's alpha directly. Nested objects group content enter/exit timing, press/release scaling and
 * image fades.
 */
package com.oplus.wallpapers.rely.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.PathInterpolator
import com.garberex.appcompat.animation.c
import com.garberex.appcompat.animation.f
import kotlin.math.pow

/**
 * Animator Factory
 *
 * Provides reusable animator creation functions with shared interpolators and durations.
 */
object AnimatorFactory {

    // Animation duration constants (ms)
    const val DURATION_UNSELECT = 150L
    /**
     * animateFloatIn uses DURATION_SELECT and animateFloatOut uses DURATION_UNSELECT, so a fade in
     * (280 ms) runs almost twice as long as a fade out (150 ms).
     */
    const val DURATION_SELECT = 280L

    // Interpolator
    private val standardInterpolator: PathInterpolator = c()

    // Object animator property constants
    const val PROPERTY_ALPHA = "alpha"

    // Object animator alpha constants
    const val ALPHA_SELECTED = 1.0F
    const val ALPHA_UNSELECTED = 0.0F

    /**
     * Content animation interpolator and duration
     *
     * Provides enter/exit animator creation and animation interpolators
     */
    object ContentAnimations {
        /**
         * Front-loads progress: at t = 0.5 the output is 1 - 0.5^2.5 ≈ 1 - 0.177 = 0.823, so most
         * of the motion happens in the first half.
         */
        private val decelerateInterpolator = TimeInterpolator { t ->
            // Ease-out curve: 1 - (1 - t)^2.5
            easeOutPower(t, 2.5f)
        }

        private val springInterpolator = f()

        // Helper function: power-based deceleration curve
        private fun easeOutPower(t: Float, power: Float): Float {
            // Animator fractions lie in 0..1, so (1 - t) is never negative and the fractional
            // power stays defined; t = 0 gives 0 and t = 1 gives 1.
            return 1f - (1f - t).pow(power)
        }

        @JvmStatic
        fun createEnterAnimator(context: Context): ValueAnimator {
            return ValueAnimator.ofFloat(0f, 1f).apply {
                // Only this animator's length depends on the device: 250 ms when the fold
                // remap-display-disabled flag is set, otherwise 300 ms. No listener is attached,
                // so the caller maps the 0..1 progress itself.
                duration = if (DeviceStateUtil.isFoldRemapDisplayDisabled()) 250L else 300L
                interpolator = decelerateInterpolator
            }
        }

        @JvmStatic
        fun createExitAnimator(context: Context): ValueAnimator {
            return ValueAnimator.ofFloat(0f, 1f).apply {
                // The exit length is fixed at 350 ms on every device and uses the interpolator
                // from f() rather than the power curve.
                duration = 350L
                interpolator = springInterpolator
            }
        }
    }

    // Press scale animation constants
    object PressScaleAnimation {
        const val MIN_ANIMATE_PERCENT = 0.4f
        /**
         * A press shrinks from RELEASE_SCALE 1.0 to 0.92, which is 8% smaller. Release animators
         * start from whatever scale the press had reached.
         */
        const val PRESS_SCALE = 0.92f
        const val RELEASE_SCALE = 1.0f
        const val PREFER_PERFORM_CLICK_SCALE: Float = 0.98f
        const val PRESS_ANIMATION_DURATION = 200L
        const val RELEASE_ANIMATION_DURATION_CARD = 295L
        const val RELEASE_ANIMATION_DURATION_ICON = 340L

        /**
         * Both curves end at (0.2, 1.0). The press curve's first control point (0.4, 0) gives a
         * gentler start than the release curve's (0, 0).
         */
        val pressInterpolator: PathInterpolator = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        val releaseInterpolator: PathInterpolator = PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f)

        /**
         * fromScale lets a release begin mid-press. For example, lifting at 0.95 animates 0.95 →
         * 1.0 over 295 ms. The card variant differs from the icon variant only in duration (295 ms
         * vs 340 ms).
         */
        fun animateReleaseCard(fromScale: Float, onScale: (Float) -> Unit): ValueAnimator {
            return ValueAnimator.ofFloat(fromScale, RELEASE_SCALE).setDuration(RELEASE_ANIMATION_DURATION_CARD).apply {
                interpolator = releaseInterpolator
                addUpdateListener {
                    onReleaseCardUpdate(onScale, it)
                }
            }
        }

        private fun onReleaseCardUpdate(
            onScale: (Float) -> Unit, animator: ValueAnimator
        ) {
            // ofFloat produces Float animated values, so this cast holds for every frame.
            onScale.invoke(animator.animatedValue as Float)
        }

        fun animateReleaseIcon(fromScale: Float, onScale: (Float) -> Unit): ValueAnimator {
            return ValueAnimator.ofFloat(fromScale, RELEASE_SCALE).setDuration(RELEASE_ANIMATION_DURATION_ICON).apply {
                interpolator = releaseInterpolator
                addUpdateListener {
                    onReleaseIconUpdate(onScale, it)
                }
            }
        }

        private fun onReleaseIconUpdate(
            onScale: (Float) -> Unit, animator: ValueAnimator
        ) {
            onScale.invoke(animator.animatedValue as Float)
        }

        fun animatePress(onScale: (Float) -> Unit): ValueAnimator {
            return ValueAnimator.ofFloat(RELEASE_SCALE, PRESS_SCALE).setDuration(PRESS_ANIMATION_DURATION).apply {
                interpolator = pressInterpolator
                addUpdateListener {
                    onPressUpdate(onScale, it)
                }
            }
        }

        private fun onPressUpdate(
            onScale: (Float) -> Unit, animator: ValueAnimator
        ) {
            onScale.invoke(animator.animatedValue as Float)
        }
    }

    // Alpha fade animators
    @JvmStatic
    fun fadeOut(view: View, duration: Long): Animator {
        // Both endpoints are given explicitly, so the view jumps to alpha 1 when the animator
        // starts, whatever its current alpha is.
        return ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, ALPHA_SELECTED, ALPHA_UNSELECTED).setDuration(duration).apply {
            interpolator = ImageFadeAnimation.interpolator
        }
    }

    @JvmStatic
    fun fadeIn(view: View, duration: Long = ImageFadeAnimation.DURATION_IMAGE_FADE): Animator {
        return ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, ALPHA_UNSELECTED, ALPHA_SELECTED).setDuration(duration).apply {
            interpolator = ImageFadeAnimation.interpolator
        }
    }

    /**
     * This comes from its own c() call, separate from standardInterpolator.
     * ImageFadeAnimation.interpolator holds this same instance.
     */
    val emphasizedInterpolator: PathInterpolator = c()

    // Image fade animation constants
    object ImageFadeAnimation {
        const val DURATION_IMAGE_FADE = 360L
        const val ALPHA_IMAGE_SHOW = 1.0F
        const val ALPHA_IMAGE_HIDE = 0.0F
        val interpolator: PathInterpolator = emphasizedInterpolator
    }

    // Float value animators from 0 to 1 and back
    @JvmStatic
    fun animateFloatIn(block: (Float) -> Unit): ValueAnimator {
        // The alpha constants serve only as the 0 and 1 endpoints here; no alpha property is
        // involved.
        return ValueAnimator.ofFloat(ALPHA_UNSELECTED, ALPHA_SELECTED).setDuration(DURATION_SELECT).apply {
            interpolator = standardInterpolator
            addUpdateListener {
                notifyFloatIn(block, it)
            }
        }
    }

    private fun notifyFloatIn(block: (Float) -> Unit, animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        block.invoke(animatedValue)
    }

    @JvmStatic
    fun animateFloatOut(block: (Float) -> Unit): ValueAnimator {
        return ValueAnimator.ofFloat(ALPHA_SELECTED, ALPHA_UNSELECTED).setDuration(DURATION_UNSELECT).apply {
            interpolator = standardInterpolator
            addUpdateListener {
                notifyFloatOut(block, it)
            }
        }
    }

    private fun notifyFloatOut(block: (Float) -> Unit, animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        block.invoke(animatedValue)
    }
}
