// Stand-in for the maker's UI library class EaseInterpolator: the common ease curve.
package com.garberex.appcompat.animation

import android.view.animation.PathInterpolator

open class EaseInterpolator : PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
