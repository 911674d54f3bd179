// Stand-in for the maker's UI library version helper b_2: the platform SDK level.
package com.garberex.appcompat.version

import android.os.Build

object b_2 {
    @JvmStatic
    fun c(): Int = Build.VERSION.SDK_INT
}
