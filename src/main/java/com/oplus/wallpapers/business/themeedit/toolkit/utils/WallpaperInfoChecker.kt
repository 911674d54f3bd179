/*
 * Tells whether a live wallpaper belongs to one of two fixed packages, judged from its
 * WallpaperInfo or from a flattened component name string.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.WallpaperInfo
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * 判断动态壁纸是否来自 colorfulengine 或 livepicker。
 */
object WallpaperInfoChecker {

    @JvmStatic
    fun WallpaperInfo.isColorfulEngineOrLivePicker(): Boolean {
        LogUtils.d("WallpaperInfoUtil", "wallpaperInfo = $this")
        return component.packageName == "com.heytap.colorfulengine" ||
            component.packageName == "com.android.wallpaper.livepicker"
    }

    @JvmStatic
    fun isColorfulEngineComponent(liveWallpaperComponentName: String?): Boolean {
        LogUtils.d("WallpaperInfoUtil", "liveWallpaperComponentName = $liveWallpaperComponentName")
        // Null or blank names give false; otherwise the text before the first File.separator,
        // which is "/" on Android, is taken as the package, so "a.b/.Svc" yields "a.b".
        return if (liveWallpaperComponentName.isNullOrBlank()) {
            false
        } else {
            val packageName = liveWallpaperComponentName.split(File.separator)[0]
            packageName == "com.heytap.colorfulengine" || packageName == "com.android.wallpaper.livepicker"
        }
    }
}
