// Stand-in for the maker's UI library elevation helper h: gives a view the elevation of a shadow level.
package com.garberex.appcompat.uiutil

import android.view.View

object h {
    private const val DP_PER_LEVEL = 2f

    /** Sets [view]'s elevation for shadow [level] (0 = none, each level 2dp higher). */
    @JvmStatic
    fun e(view: View, level: Int) {
        view.elevation = level * DP_PER_LEVEL * view.resources.displayMetrics.density
    }
}
