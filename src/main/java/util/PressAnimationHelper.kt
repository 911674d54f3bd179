/*
 * Runs at most one tracked press animation across the whole process. Starting a press cancels the
 * one still referenced, even if it is on another view, and then builds a shrink-then-restore set
 * for the new view. release cancels it and drops the reference.
 */
package util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import java.lang.ref.WeakReference

/**
 * Press feedback of grid items: the view shrinks to the given scale and springs back, over the
 * given duration.
 */
object PressAnimationHelper {
    /**
     * Weak, so this field alone does not keep the set or its view alive.
     */
    private var running: WeakReference<Animator>? = null

    fun startPressAnimation(view: View?, scale: Float, duration: Long) {
        view ?: return
        running?.get()?.cancel()
        val down = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale)
            )
            // Each half gets half the total by integer division, so 201 ms runs as 100 ms down and
            // 100 ms up.
            this.duration = duration / 2
        }
        val up = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale, 1f)
            )
            this.duration = duration / 2
        }
        // Down finishes before up starts; both halves animate X and Y together, so the view scales
        // uniformly.
        val set = AnimatorSet().apply { playSequentially(down, up) }
        running = WeakReference(set)
        set.start()
    }

    fun release() {
        // Clearing the field makes a later release or press find nothing to cancel.
        running?.get()?.cancel()
        running = null
    }
}
