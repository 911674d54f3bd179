// Stand-in for the maker's UI library class CouiAnimationInterpolator: the standard fast-out, slow-in curve.
package com.garberex.appcompat.animation

import android.view.animation.PathInterpolator

open class CouiAnimationInterpolator : PathInterpolator(0.3f, 0f, 0.1f, 1f)
