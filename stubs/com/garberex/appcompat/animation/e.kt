// Stand-in for the maker's UI library linear curve e, used for steady rotation.
package com.garberex.appcompat.animation

import android.view.animation.LinearInterpolator

open class e : LinearInterpolator()
