// Stand-in for the maker's UI library class COUIContextUtil: theme attribute and colour resource lookups.
package com.garberex.appcompat.contextutil

import android.content.Context

object COUIContextUtil {
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int = a_2.a(context, attr)

    @JvmStatic
    fun h(context: Context, colorRes: Int): Int = a_2.h(context, colorRes)
}
