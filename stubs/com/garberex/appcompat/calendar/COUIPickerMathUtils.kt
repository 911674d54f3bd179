// Stand-in for the maker's UI library class COUIPickerMathUtils: layout direction check.
package com.garberex.appcompat.calendar

import android.view.View

object COUIPickerMathUtils {
    @JvmStatic
    fun isLayoutRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
