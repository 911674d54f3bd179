// Stand-in for the maker's system wrapper com.oplus.wrapper.content.res.ColorStateList: gives access to the state colors of a platform ColorStateList.
package com.oplus.wrapper.content.res

class ColorStateList(private val colorStateList: android.content.res.ColorStateList) {
    /** The color of each state spec, in declaration order. */
    val colors: IntArray
        get() = colorStateList.colors
}
