// Stand-in for the maker's UI library class ViewUtil: unit conversion and clipping along a view's parents.
package com.garberex.appcompat.uiutil

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

object ViewUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** Sets clipping of children and padding on [view] and each parent above it. */
    @JvmStatic
    fun setClipEnabled(view: View?, enabled: Boolean) {
        var current: View? = view
        while (current is ViewGroup) {
            current.clipChildren = enabled
            current.clipToPadding = enabled
            current = current.parent as? View
        }
    }
}
