// Stand-in for the maker's UI library night-mode check a_2: reads the configuration's night bits.
package com.garberex.appcompat.darkmode

import android.content.Context
import android.view.View

object a_2 {
    @JvmStatic
    fun a(context: Context): Boolean = DarkModeHelper.isNightMode(context)

    /** Allows or forbids the platform's forced dark mode on [view]. */
    @JvmStatic
    fun b(view: View, allow: Boolean) = DarkModeHelper.setForceDark(view, allow)
}
