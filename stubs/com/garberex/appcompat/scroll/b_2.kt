// Stand-in for the maker's UI library scroller b_2: an OverScroller read along the x axis.
package com.garberex.appcompat.scroll

import android.content.Context
import android.widget.OverScroller

open class b_2(context: Context) : OverScroller(context) {

    /** Current position. */
    fun c(): Int = currX

    /** Fling friction. */
    fun I(friction: Float) = setFriction(friction)
}
