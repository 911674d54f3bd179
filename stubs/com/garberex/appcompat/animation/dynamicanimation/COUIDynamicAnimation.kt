// Stand-in for the maker's UI library class COUIDynamicAnimation: a physics animation run by an AndroidX SpringAnimation.
package com.garberex.appcompat.animation.dynamicanimation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation

@Suppress("UNCHECKED_CAST")
abstract class COUIDynamicAnimation<T : COUIDynamicAnimation<T>> internal constructor(
    internal val impl: SpringAnimation
) {

    /** A float property of a view that the animation drives. */
    abstract class ViewProperty(name: String) : FloatPropertyCompat<View>(name)

    /** Called on each frame with the animated value and velocity. */
    fun interface r {
        fun a(animation: COUIDynamicAnimation<*>, value: Float, velocity: Float)
    }

    /** Called once when the animation ends or is cancelled. */
    fun interface q {
        fun a(animation: COUIDynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float)
    }

    fun addUpdateListener(listener: r): T = b(listener)

    /** Adds a per-frame listener. */
    fun b(listener: r): T {
        impl.addUpdateListener { _, value, velocity -> listener.a(this, value, velocity) }
        return this as T
    }

    private val endListeners = HashMap<q, DynamicAnimation.OnAnimationEndListener>()

    /** Adds an end listener. */
    fun a(listener: q): T {
        val wrapper = DynamicAnimation.OnAnimationEndListener { _, canceled, value, velocity ->
            listener.a(this, canceled, value, velocity)
        }
        endListeners[listener] = wrapper
        impl.addEndListener(wrapper)
        return this as T
    }

    /** Removes an end listener added with a(). */
    fun i(listener: q) {
        endListeners.remove(listener)?.let { impl.removeEndListener(it) }
    }

    /** Starts the animation. */
    fun r() = impl.start()

    fun start() = r()

    /** Cancels the animation where it is. */
    fun c() = impl.cancel()

    /** Jumps to the end position (only springs with damping can). */
    fun C() {
        if (impl.canSkipToEnd()) impl.skipToEnd()
    }

    /** Whether the animation is running. */
    fun h(): Boolean = impl.isRunning

    /** Whether the animation can skip to its end. */
    fun v(): Boolean = impl.isRunning && impl.canSkipToEnd()

    /** Sets the start velocity. */
    fun p(velocity: Float): T {
        impl.setStartVelocity(velocity)
        return this as T
    }

    /** Sets the start value. */
    fun o(value: Float): T {
        impl.setStartValue(value)
        return this as T
    }

    /** Sets the smallest change in value worth a frame. */
    fun m(minimumVisibleChange: Float): T {
        impl.minimumVisibleChange = minimumVisibleChange
        return this as T
    }

    companion object {
        @JvmField
        val ALPHA: ViewProperty = wrap(DynamicAnimation.ALPHA)

        @JvmField
        val TRANSLATION_Y: ViewProperty = wrap(DynamicAnimation.TRANSLATION_Y)

        @JvmField
        val SCALE_X: ViewProperty = wrap(DynamicAnimation.SCALE_X)

        @JvmField
        val SCALE_Y: ViewProperty = wrap(DynamicAnimation.SCALE_Y)

        private fun wrap(property: DynamicAnimation.ViewProperty): ViewProperty =
            object : ViewProperty(property.toString()) {
                override fun getValue(view: View): Float = property.getValue(view)
                override fun setValue(view: View, value: Float) = property.setValue(view, value)
            }
    }
}
