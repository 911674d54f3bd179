// Stand-in for the maker's UI library class ColorStateListFactory: pressed/normal colour state lists.
package com.garberex.appcompat.statelistutil

import android.content.res.ColorStateList

object ColorStateListFactory {
    /** [pressedColor] while pressed, [normalColor] otherwise. */
    @JvmStatic
    fun create(pressedColor: Int, normalColor: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(pressedColor, normalColor)
    )
}
