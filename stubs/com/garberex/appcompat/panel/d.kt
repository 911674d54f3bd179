// Stand-in for the maker's UI library panel helper d: whether the platform delivers back presses as OnBackInvoked callbacks.
package com.garberex.appcompat.panel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

object d {
    /** True when the app has opted in to predictive back on Android 13 or later. */
    @JvmStatic
    fun b(context: Context?): Boolean {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        return context.applicationInfo.privateFlagsExt() and PRIVATE_FLAG_EXT_ENABLE_ON_BACK_INVOKED_CALLBACK != 0
    }

    private fun ApplicationInfo.privateFlagsExt(): Int =
        runCatching { ApplicationInfo::class.java.getField("privateFlagsExt").getInt(this) }.getOrDefault(0)

    private const val PRIVATE_FLAG_EXT_ENABLE_ON_BACK_INVOKED_CALLBACK = 1 shl 3
}
