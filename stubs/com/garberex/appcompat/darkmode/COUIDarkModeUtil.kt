// Stand-in for the maker's UI library class COUIDarkModeUtil: night-mode check from the configuration.
package com.garberex.appcompat.darkmode

import android.content.Context

object COUIDarkModeUtil {
    @JvmStatic
    fun isNightMode(context: Context): Boolean = DarkModeHelper.isNightMode(context)
}
