// Stand-in for the maker's UI library spring animation b_2: SpringAnimation2 under the name callers use.
package com.garberex.appcompat.animation.dynamicanimation

import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.FloatValueHolder

open class b_2 : SpringAnimation2 {
    constructor(holder: FloatValueHolder) : super(holder)
    constructor(target: Any?, property: FloatPropertyCompat<*>) : super(target, property)
    constructor(target: Any?, property: FloatPropertyCompat<*>, finalPosition: Float) :
        super(target, property, finalPosition)
}
