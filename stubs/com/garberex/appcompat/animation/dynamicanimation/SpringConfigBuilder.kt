// Stand-in for the maker's UI library class SpringConfigBuilder: a spring given by bounce and response, as an AndroidX SpringForce.
package com.garberex.appcompat.animation.dynamicanimation

import androidx.dynamicanimation.animation.SpringForce
import kotlin.math.PI

open class SpringConfigBuilder() {
    private var bounce = 0f
    private var response = DEFAULT_RESPONSE
    private var finalPosition: Float? = null
    internal var attached: SpringForce? = null

    constructor(finalPosition: Float) : this() {
        this.finalPosition = finalPosition
    }

    /** Overshoot in 0..1; 0 settles without bouncing. */
    fun setBounce(bounce: Float): SpringConfigBuilder = apply {
        this.bounce = bounce
        apply()
    }

    /** Natural period of the spring in seconds; smaller is stiffer. */
    fun setResponse(response: Float): SpringConfigBuilder = apply {
        this.response = response
        apply()
    }

    fun setFinalPosition(position: Float): SpringConfigBuilder = apply {
        finalPosition = position
        apply()
    }

    fun d(bounce: Float): SpringConfigBuilder = setBounce(bounce)

    fun g(response: Float): SpringConfigBuilder = setResponse(response)

    fun f(position: Float): SpringConfigBuilder = setFinalPosition(position)

    internal fun applyTo(force: SpringForce) {
        attached = force
        apply()
    }

    private fun apply() {
        val force = attached ?: return
        val omega = 2 * PI / response.coerceAtLeast(MIN_RESPONSE)
        force.stiffness = (omega * omega).toFloat()
        force.dampingRatio = (1f - bounce).coerceAtLeast(MIN_DAMPING)
        finalPosition?.let { force.finalPosition = it }
    }

    private companion object {
        const val DEFAULT_RESPONSE = 0.5f
        const val MIN_RESPONSE = 0.01f
        const val MIN_DAMPING = 0.01f
    }
}
