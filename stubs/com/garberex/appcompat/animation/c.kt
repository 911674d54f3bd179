// Stand-in for the maker's UI library standard easing curve c: a fast-out, slow-in path interpolator.
package com.garberex.appcompat.animation

import android.view.animation.PathInterpolator

open class c : PathInterpolator(0.3f, 0f, 0.1f, 1f)
