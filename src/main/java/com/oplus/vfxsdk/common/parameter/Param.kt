/*
 * Describes one parameter: its name, which AbstractParameter passes to the listener as the key,
 * and its starting value, plus an interpolator with timing values that default to zero.
 */
package com.oplus.vfxsdk.common.parameter

import android.animation.TimeInterpolator

data class Param(var name: String,
                 var defaultValue: Any?,
                 var interpolator: TimeInterpolator,
                 val duration: Long = 0,
                 val delay: Long = 0,
                 val ipol :String = "bezier")
