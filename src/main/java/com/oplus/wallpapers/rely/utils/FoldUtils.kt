package com.oplus.wallpapers.rely.utils

import android.content.Context

/** Fold-state checks under the name the preview and system wallpaper lists use. */
object FoldUtils {
    /** Devices whose fold remaps no display (tablet-like): the lists keep built-in items first. */
    val isFoldRemapDisplayDisabled: Boolean
        get() = DeviceStateUtil.isFoldRemapDisplayDisabled()

    /** A fold device that is open (inner large screen in use). */
    @JvmStatic
    fun isUnfolded(context: Context): Boolean = DeviceUtil.isUnfolded(context)
}
