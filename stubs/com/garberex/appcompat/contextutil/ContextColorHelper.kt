// Stand-in for the maker's UI library class ContextColorHelper: theme attribute colour lookups.
package com.garberex.appcompat.contextutil

import android.content.Context

object ContextColorHelper {
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int = a_2.a(context, attr)

    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = a_2.a(context, attr)
}
