// Stand-in for the maker's UI library spring interpolator i: maps time to the position of a damped spring.
package com.garberex.appcompat.animation

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A spring of natural period [response] seconds with [bounce] in 0..1 (0 = no overshoot), starting
 * with [velocity] (in units of [velocityUnit] per second). Time 0..1 spans the spring's settle time.
 */
open class i @JvmOverloads constructor(
    response: Double,
    bounce: Double,
    velocity: Double = 0.0,
    velocityUnit: Double = 1.0
) : Interpolator {
    private val omega = 2 * PI / response
    private val zeta = (1.0 - bounce).coerceIn(0.01, 1.0)
    private val v0 = if (velocityUnit != 0.0) velocity / velocityUnit else velocity
    private val settleTime: Double

    init {
        var t = 0.0
        var lastMoving = 0.0
        val step = response / 100.0
        while (t < response * 20) {
            if (abs(displacement(t)) > SETTLE_THRESHOLD) lastMoving = t
            t += step
        }
        settleTime = if (lastMoving > 0.0) lastMoving + step else response
    }

    /** Remaining distance to the target at time [t], starting from 1. */
    private fun displacement(t: Double): Double {
        val x0 = -1.0
        val value = if (zeta < 1.0) {
            val wd = omega * sqrt(1 - zeta * zeta)
            exp(-zeta * omega * t) * (x0 * cos(wd * t) + (v0 + zeta * omega * x0) / wd * sin(wd * t))
        } else {
            exp(-omega * t) * (x0 + (v0 + omega * x0) * t)
        }
        return value
    }

    override fun getInterpolation(input: Float): Float {
        if (input >= 1f) return 1f
        return (1.0 + displacement(input * settleTime)).toFloat()
    }

    private companion object {
        const val SETTLE_THRESHOLD = 0.001
    }
}
