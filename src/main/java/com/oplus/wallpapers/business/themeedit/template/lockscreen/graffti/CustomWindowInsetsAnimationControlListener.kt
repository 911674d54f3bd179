/*
 * Drives a window-insets animation that the app controls frame by frame. When the system calls
 * onReady, the listener reports the shown bottom inset to its owner and runs the start callback.
 * It then builds a dynamic animation on its own translateY property. Each frame callback
 * interpolates insets from the fraction it is given and applies them to the controller. The end
 * callback finishes the controller unless it was cancelled. A companion lastInsets, shared by
 * every instance, remembers where a hidden-to-shown run stopped, so the next run in the other
 * direction can start there.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.animation.TypeEvaluator
import android.graphics.Insets
import android.view.WindowInsetsAnimationControlListener
import android.view.WindowInsetsAnimationController
import androidx.dynamicanimation.animation.FloatPropertyCompat
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.oplus.wallpapers.rely.utils.LogUtils

class CustomWindowInsetsAnimationControlListener(
    private val panel: GraffitiEditPanel,
    private val isHiding: Boolean,
    private val isShowing: Boolean,
    private val onAnimationStart: (() -> Unit)?,
    private val onAnimationEnd: (() -> Unit)?,
    private val onReadyListener: (Int) -> Unit
) : WindowInsetsAnimationControlListener {

    companion object {
        /**
         * Blends each edge linearly and truncates to whole pixels. For example, a bottom edge
         * going from 0 to 801 at fraction 0.5 gives 400.5, which is stored as 400.
         */
        private fun interpolateInsets(
            fraction: Float, startValue: Insets, endValue: Insets
        ): Insets {
            val left = startValue.left + (endValue.left - startValue.left) * fraction
            val top = startValue.top + (endValue.top - startValue.top) * fraction
            val right = startValue.right + (endValue.right - startValue.right) * fraction
            val bottom = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction
            return Insets.of(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }

        private fun updateInsetsFrame(
            controller: WindowInsetsAnimationController,
            listener: CustomWindowInsetsAnimationControlListener,
            start: Insets,
            end: Insets,
            animation: COUIDynamicAnimation<*>,
            fraction: Float,
            velocity: Float
        ) {
            // Only a ready controller accepts insets. When isHiding, the applied value is also
            // saved, so a later run in the opposite direction can resume from it. If the
            // controller is not ready, nothing is applied and c() is called on the animation
            // instead.
            if (controller.isReady) {
                val insets = listener.insetsEvaluator.evaluate(fraction, start, end)
                if (listener.isHiding) lastInsets = insets
                controller.setInsetsAndAlpha(insets, 1f, fraction)
            } else {
                animation.c()
            }
        }

        private fun finishIfNotCancelled(
            controller: WindowInsetsAnimationController,
            listener: CustomWindowInsetsAnimationControlListener,
            animation: COUIDynamicAnimation<*>,
            cancelled: Boolean,
            fraction: Float,
            velocity: Float
        ) {
            // When the controller is not cancelled, a hidden-to-shown run records the shown insets
            // as its end point. finish receives isHiding, so that run settles in the shown state
            // and the other direction settles in the hidden state.
            if (!controller.isCancelled) {
                if (listener.isHiding) lastInsets = controller.shownStateInsets
                controller.finish(listener.isHiding)
            }
        }

        // Insets last applied by an animation running from the hidden to the shown state.
        private var lastInsets = Insets.NONE
    }

    private var translateY: Float = 0f
    private var animation: b_2? = null

    private val insetsEvaluator = TypeEvaluator<Insets> { fraction, startValue, endValue ->
        interpolateInsets(fraction, startValue, endValue)
    }

    private val imeTranslateYProperty = object : FloatPropertyCompat<CustomWindowInsetsAnimationControlListener>(
        "imeTranslateY"
    ) {
        override fun getValue(controller: CustomWindowInsetsAnimationControlListener): Float {
            return translateY
        }

        override fun setValue(
            controller: CustomWindowInsetsAnimationControlListener,
            progress: Float
        ) {
            controller.translateY = progress
        }
    }


    private fun createImeAnimation(controller: WindowInsetsAnimationController): b_2 {
        // translateY is the value this animation drives, but the frame callbacks read the fraction
        // passed to them rather than translateY.
        val animation = b_2(this, imeTranslateYProperty, 1f).apply {
            x().d(0f)
                .g(0.32f)
            m(1f / 1000f)
            o(0f)
        }

        // A hidden-to-shown run resets the shared record to its own starting insets.
        if (isHiding)  lastInsets = controller.hiddenStateInsets
        val start = if (isHiding) controller.hiddenStateInsets else controller.shownStateInsets
        val end = if (isHiding) controller.shownStateInsets else controller.hiddenStateInsets

        // Start from the insets the previous animation left behind.
        if (!isHiding && lastInsets != controller.shownStateInsets) {
            controller.setInsetsAndAlpha(lastInsets, 1f, 0f)
        }

        animation.b { dynamicAnimation, fraction, velocity ->
            updateInsetsFrame(controller, this, start, end, dynamicAnimation, fraction, velocity)
        }
        animation.a { dynamicAnimation, cancelled, fraction, velocity ->
            finishIfNotCancelled(controller, this, dynamicAnimation, cancelled, fraction, velocity)
        }
        animation.r()
        // onReady stores the result in the animation field, which onCancelled reads.
        return animation
    }

    override fun onCancelled(controller: WindowInsetsAnimationController?) {
        LogUtils.d("CustomWindowInsetsAnimationControlListener", "onCancelled")
        // The field is null until onReady has run, in which case nothing is called.
        animation?.c()
    }

    override fun onFinished(controller: WindowInsetsAnimationController) {
        LogUtils.d("CustomWindowInsetsAnimationControlListener", "onFinished")
        // Called after finishIfNotCancelled has called finish on the controller.
        onAnimationEnd?.invoke()
    }

    override fun onReady(controller: WindowInsetsAnimationController, types: Int) {
        LogUtils.d("CustomWindowInsetsAnimationControlListener", "onReady")
        // The order is: the owner receives the shown-state bottom inset, then the start callback
        // runs, then the animation is built and started.
        onReadyListener.invoke(controller.shownStateInsets.bottom)
        onAnimationStart?.invoke()
        animation = createImeAnimation(controller)
    }
}
