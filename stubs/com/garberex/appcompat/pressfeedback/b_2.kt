// Stand-in for the maker's UI library press feedback helper b_2: shrinks a view while pressed and springs it back on release.
package com.garberex.appcompat.pressfeedback

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.PathInterpolator

open class b_2 private constructor(private var target: View?, private val pressedScale: Float) {

    /** Told the scale on every animation frame. */
    interface b_3 {
        fun c(scale: Float)
    }

    private var scaleListener: b_3? = null
    private var scale = 1f
    private var animator: ValueAnimator? = null

    constructor(view: View) : this(view, PRESSED_SCALE)

    /** [type] 0 is the plain press; other types press a little further. */
    constructor(view: View, type: Int) : this(view, if (type == 0) PRESSED_SCALE else PRESSED_SCALE_DEEP)

    constructor(context: Context) : this(null, PRESSED_SCALE)

    /** View to scale; null stops scaling any view. */
    fun l(view: View?) {
        target = view
    }

    fun j(listener: b_3?) {
        scaleListener = listener
    }

    /** Animates to the pressed scale when [pressed], back to full size otherwise. */
    fun e(pressed: Boolean) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(scale, if (pressed) pressedScale else 1f).apply {
            duration = if (pressed) PRESS_DURATION else RELEASE_DURATION
            interpolator = CURVE
            addUpdateListener {
                scale = it.animatedValue as Float
                target?.scaleX = scale
                target?.scaleY = scale
                scaleListener?.c(scale)
            }
            start()
        }
    }

    private companion object {
        const val PRESSED_SCALE = 0.92f
        const val PRESSED_SCALE_DEEP = 0.9f
        const val PRESS_DURATION = 200L
        const val RELEASE_DURATION = 340L
        val CURVE = PathInterpolator(0.4f, 0f, 0.2f, 1f)
    }
}
