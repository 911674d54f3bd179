package com.oplus.wallpapers.rely.utils

import android.content.Context

/** Checks for the service an online live (video) wallpaper plays in. */
object OnlineVideoUtils {
    /** Same check as GlideOptionsUtils.isWallpaperSupported: the named service package is installed. */
    @JvmStatic
    fun isOnlineVideoServiceExist(context: Context, name: String?): Boolean =
        GlideOptionsUtils.isWallpaperSupported(context, name)
}
