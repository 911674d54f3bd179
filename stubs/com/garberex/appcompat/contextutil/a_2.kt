// Stand-in for the maker's UI library colour lookup a_2: theme attribute and colour resource lookups.
package com.garberex.appcompat.contextutil

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

object a_2 {
    /** Colour held by the theme attribute [attr], 0 when the theme lacks it. */
    @JvmStatic
    fun a(context: Context, attr: Int): Int = b(context, attr, 0)

    /** Colour held by the theme attribute [attr], [defaultColor] when the theme lacks it. */
    @JvmStatic
    fun b(context: Context, attr: Int, defaultColor: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return defaultColor
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** Colour of the colour resource [colorRes]. */
    @JvmStatic
    fun h(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
