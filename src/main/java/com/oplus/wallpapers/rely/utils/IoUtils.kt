/*
 * Closes a possibly null Closeable and logs an IOException under the given tag instead of throwing
 * it. Other exception types still propagate.
 */
package com.oplus.wallpapers.rely.utils

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * 关闭流
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?, tag: String) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                WallpaperLog.logError("InnerWallpaper.Common", tag,"close io error: $e")
            }
        }
    }
}
