/*
 * Draws two layered drawables and animates the alpha of the second one from fromAlpha to toAlpha
 * over duration milliseconds, shaped by the interpolator. startTransition, reverseTransition and
 * resetTransition only set fields and the state. draw does the timing: it records the start time
 * on the first frame after STATE_STARTED, then recomputes currentAlpha and calls invalidateSelf on
 * each frame until the elapsed fraction reaches 1. With cross-fade enabled, the first layer fades
 * by the complement of currentAlpha, so the layers swap rather than stack.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.SystemClock
import android.view.animation.Interpolator
import com.garberex.appcompat.animation.c

/**
 * This copy of TransitionDrawable from Android
 *
 * @see [android.graphics.drawable.TransitionDrawable]
 */
class BlurTransitionDrawable(drawables: Array<out Drawable>, interpolator: Interpolator? = null)
    : TransitionDrawable(drawables) {

    companion object {
        private const val STATE_STARTED = 0
        private const val STATE_RUNNING = 1
        private const val STATE_STOPPED = 2
    }

    private var fromAlpha = 0
    private var toAlpha = 0
    private var duration = 0
    /**
     * duration is the length of the current leg, while totalDuration keeps the length of the last
     * full run so that a reverse in mid-run can work out the remaining time.
     */
    private var totalDuration = 0

    private val interpolator: Interpolator = interpolator ?: c()
    private var currentAlpha = 0
    private var reversed = false
    private var crossFadeEnabled = false

    private var startTime: Long = 0

    private var state: Int = STATE_STOPPED

    /**
     * In STATE_STOPPED done stays true and only the end layers are drawn; the STATE_STARTED frame
     * draws with the current alpha and schedules the next frame.
     */
    override fun draw(canvas: Canvas) {
        var done = true
        var buildState = state
        when (buildState) {
            STATE_STARTED -> {
                state = STATE_RUNNING
                startTime = SystemClock.uptimeMillis()
                done = false
            }

            STATE_RUNNING -> {
                if (startTime >= 0) {
                    // Example: duration 300 and 150 ms elapsed give 0.5; if the interpolator also
                    // returns 0.5, a 0 to 255 run yields currentAlpha 127 after truncation.
                    val normalized = (SystemClock.uptimeMillis() - startTime).toFloat() / duration
                    done = normalized >= 1.0f
                    val value = normalized.coerceAtMost(1.0f)

                    val alpha = interpolator.getInterpolation(value)
                    currentAlpha = (fromAlpha + (toAlpha - fromAlpha) * alpha).toInt()
                }
            }
        }

        val crossfade = crossFadeEnabled
        val first = super.getDrawable(0)
        val second = super.getDrawable(1)

        if (done) {
            if (!crossfade || currentAlpha == 0) {
                first.draw(canvas)
            }
            if (currentAlpha == 0xFF) {
                second.draw(canvas)
            }
            return
        }

        if (crossfade) {
            first.alpha = 0xFF - currentAlpha
        }
        first.draw(canvas)
        if (crossfade) {
            first.alpha = 0xFF
        }

        if (currentAlpha > 0) {
            second.alpha = currentAlpha
            second.draw(canvas)
            second.alpha = 0xFF
        }

        if (!done) {
            invalidateSelf()
        }
    }

    override fun startTransition(durationMillis: Int) {
        fromAlpha = 0
        toAlpha = 255
        currentAlpha = 0
        totalDuration = durationMillis
        duration = durationMillis
        reversed = false
        state = STATE_STARTED
        invalidateSelf()
    }

    override fun reverseTransition(duration: Int) {
        val now = SystemClock.uptimeMillis()

        // Once the last leg has finished, a fresh full run starts in the direction opposite to the
        // last target.
        if (now - startTime > this.duration) {
            if (toAlpha == 0) {
                fromAlpha = 0
                toAlpha = 255
                currentAlpha = 0
                reversed = false
            } else {
                fromAlpha = 255
                toAlpha = 0
                currentAlpha = 255
                reversed = true
            }
            totalDuration = duration
            this.duration = duration
            state = STATE_STARTED
            invalidateSelf()
            return
        }

        reversed = !reversed
        fromAlpha = currentAlpha
        toAlpha = if (reversed) 0 else 255
        // In mid-run, the reverse leg lasts as long as the time already spent, otherwise the rest
        // of totalDuration; e.g. 100 ms into a 300 ms run, reversing takes 100 ms. No
        // invalidateSelf is called because the running draw loop already schedules the next frame.
        this.duration = (if (reversed) now - startTime else totalDuration - (now - startTime)).toInt()

        state = STATE_STARTED
    }

    override fun resetTransition() {
        currentAlpha = 0
        state = STATE_STOPPED
        invalidateSelf()
    }

    override fun setCrossFadeEnabled(enabled: Boolean) {
        crossFadeEnabled = enabled
    }

    override fun isCrossFadeEnabled(): Boolean {
        return crossFadeEnabled
    }

    override fun mutate(): Drawable {
        return this
    }
}
