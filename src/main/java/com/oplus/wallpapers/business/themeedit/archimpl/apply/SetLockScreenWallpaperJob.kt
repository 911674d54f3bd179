/*
 * Opens the target theme's cropped lock wallpaper as a stream and passes it to a new
 * WallpaperRepoProvider to set the lock screen wallpaper. Unlike the home job, the screen and
 * backup values arrive as constructor arguments rather than through ApplyData.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 设置锁屏灵感壁纸
 */
internal class SetLockScreenWallpaperJob(
    private val themeData: InspirationThemeData,
    private val tag: String,
    private val witchScreen: Int,
    private val isSupportBackups: Boolean
) {
    suspend fun execute() {
        val inputStream = ThemeDataUtils.openWallpaperInputStream(
            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop,
            AbsWallpapersApp.getAppScope()
        )
        // A null stream ends the job after logging, with no wallpaper set.
        if (inputStream == null) {
            LogUtils.log(tag, "applyLivePhotoHomeWallPaper setHomeScreenWallpaperJob done")
            return
        }
        val ret = WallpaperRepoProvider().setLockScreenWallpaper(
            inputStream,
            null,
            witchScreen,
            isSupportBackups
        )
        // The result is logged only, not returned.
        LogUtils.log(tag, "applyLivePhotoLockWallPaper setHomeScreenWallpaper ret$ret")
        LogUtils.log(tag, "applyLivePhotoHomeWallPaper setHomeScreenWallpaperJob done")
    }
}
