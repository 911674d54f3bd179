// Stand-in for the maker's VFX library class com.oplus.vfxsdk.common.Animator: a named animation of a COE scene that plays once or in a loop and reports its end.
package com.oplus.vfxsdk.common

import android.animation.ValueAnimator

class Animator(val name: String, durationMs: Long = DEFAULT_DURATION_MS) {
    enum class AnimMode { ONCE, LOOP, PING_PONG }

    private val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs)
    private var endListener: (() -> Unit)? = null

    init {
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                endListener?.invoke()
            }
        })
    }

    val isRunning: Boolean
        get() = animator.isRunning

    fun setAnimEndListener(listener: (() -> Unit)?) {
        endListener = listener
    }

    fun play(mode: AnimMode = AnimMode.ONCE) {
        animator.cancel()
        animator.repeatCount = if (mode == AnimMode.ONCE) 0 else ValueAnimator.INFINITE
        animator.repeatMode = if (mode == AnimMode.PING_PONG) ValueAnimator.REVERSE else ValueAnimator.RESTART
        animator.start()
    }

    fun stop() = animator.end()

    fun pause() = animator.pause()

    companion object {
        const val DEFAULT_DURATION_MS = 1000L
    }
}
