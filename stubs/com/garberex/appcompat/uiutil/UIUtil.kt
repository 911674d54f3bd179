// Stand-in for the maker's UI library class UIUtil: real screen size of an activity's display.
package com.garberex.appcompat.uiutil

import android.app.Activity

object UIUtil {
    /** Full width of the activity's display in pixels, including system bars. */
    @JvmStatic
    fun getScreenWidthRealSize(activity: Activity): Float =
        activity.windowManager.maximumWindowMetrics.bounds.width().toFloat()
}
