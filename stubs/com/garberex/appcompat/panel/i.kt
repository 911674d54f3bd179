// Stand-in for the maker's UI library panel size helper i: the window's width class.
package com.garberex.appcompat.panel

import android.content.Context

object i {
    private const val LARGE_WIDTH_DP = 600

    /** Width of [context]'s window in dp. */
    @JvmStatic
    fun a(context: Context?): Int = context?.resources?.configuration?.screenWidthDp ?: 0

    /** Whether a window [widthDp] wide is large (tablet or unfolded). */
    @JvmStatic
    fun p(widthDp: Int): Boolean = widthDp >= LARGE_WIDTH_DP
}
