/*
 * Supplies fallback curves; each call builds a new array, so a caller may change it without
 * touching anyone else's copy.
 */
package com.oplus.vfxsdk.common

/**
 * Curves a uniform animates with when its data gives none: a standard ease bezier (x1, y1, x2, y2)
 * and a spring (damping ratio, stiffness).
 */
object UniformDefaults {
    fun defaultBezier(): FloatArray = floatArrayOf(0.3f, 0f, 0.1f, 1f)

    fun defaultSpring(): FloatArray = floatArrayOf(1f, 200f)
}
