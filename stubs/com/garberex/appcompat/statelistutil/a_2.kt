// Stand-in for the maker's UI library colour state list helper a_2: enabled and disabled colours.
package com.garberex.appcompat.statelistutil

import android.content.res.ColorStateList

object a_2 {
    /** [normalColor] while enabled, [disabledColor] while disabled. */
    @JvmStatic
    fun a(normalColor: Int, disabledColor: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(disabledColor, normalColor)
    )
}
