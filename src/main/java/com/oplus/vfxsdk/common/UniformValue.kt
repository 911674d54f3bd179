/*
 * Describes an animated uniform: its values, delay, and a duration of 400 by default. It also
 * holds an interpolation name and bezier or spring parameters, which default from UniformDefaults.
 */
package com.oplus.vfxsdk.common

import androidx.annotation.Keep

@Keep
data class UniformValue(
    val name: String,
    val type: UniformType,
    var values: Array<Any?>,
    val delay: Int = 0,
    val duration: Long = 400L,
    val ipol: String,
    val bezier: FloatArray = UniformDefaults.defaultBezier(),
    val spring: FloatArray = UniformDefaults.defaultSpring()
)
