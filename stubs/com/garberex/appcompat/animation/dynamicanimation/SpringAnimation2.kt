// Stand-in for the maker's UI library class SpringAnimation2: a spring animation run by an AndroidX SpringAnimation.
package com.garberex.appcompat.animation.dynamicanimation

import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

@Suppress("UNCHECKED_CAST")
open class SpringAnimation2 private constructor(impl: SpringAnimation, finalPosition: Float?) :
    COUIDynamicAnimation<SpringAnimation2>(impl) {

    private var config: SpringConfigBuilder = SpringConfigBuilder()

    init {
        val force = if (finalPosition != null) SpringForce(finalPosition) else SpringForce()
        impl.spring = force
        config.applyTo(force)
    }

    constructor(holder: FloatValueHolder) : this(SpringAnimation(holder), null)

    constructor(target: Any?, property: FloatPropertyCompat<*>) :
        this(SpringAnimation(target, property as FloatPropertyCompat<Any?>), null)

    constructor(target: Any?, property: FloatPropertyCompat<*>, finalPosition: Float) :
        this(SpringAnimation(target, property as FloatPropertyCompat<Any?>, finalPosition), finalPosition)

    fun setSpring(spring: SpringConfigBuilder): SpringAnimation2 {
        val force = impl.spring ?: SpringForce().also { impl.spring = it }
        config = spring
        spring.applyTo(force)
        return this
    }

    fun getSpring(): SpringConfigBuilder = config

    fun B(spring: SpringConfigBuilder): SpringAnimation2 = setSpring(spring)

    fun x(): SpringConfigBuilder = getSpring()

    /** Moves the target to [position], starting the animation when idle. */
    fun animateToFinalPosition(position: Float) = impl.animateToFinalPosition(position)

    fun u(position: Float) = animateToFinalPosition(position)

    /** Ends the animation at once at its final position. */
    fun skipToEnd() = impl.skipToEnd()

    fun w() = skipToEnd()
}
