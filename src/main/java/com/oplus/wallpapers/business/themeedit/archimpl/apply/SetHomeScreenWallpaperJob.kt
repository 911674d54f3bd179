/*
 * Opens the target theme's cropped home wallpaper as a stream and passes it to a new
 * WallpaperRepoProvider to set the home screen wallpaper. The witchScreen and isSupportBackup
 * values are taken from ApplyData.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 设置桌面灵感壁纸
 */
internal class SetHomeScreenWallpaperJob(
    private val themeData: InspirationThemeData,
    private val tag: String,
    private val applyData: ApplyData
) {
    suspend fun execute() {
        // The stream is opened using the app-wide scope from AbsWallpapersApp.
        val inputStream = ThemeDataUtils.openWallpaperInputStream(
            themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop,
            AbsWallpapersApp.getAppScope(),
        )
        // When no stream can be opened, the job only logs and returns, setting no wallpaper.
        if (inputStream == null) {
            LogUtils.log(tag, "applyLivePhotoLockWallPaper setHomeScreenWallpaperJob done")
            return
        }
        val ret = WallpaperRepoProvider().setHomeScreenWallpaper(
            inputStream,
            null,
            applyData.witchScreen,
            applyData.isSupportBackup
        )
        // The result is only logged; it is neither returned nor used for control flow.
        LogUtils.log(tag, "applyLivePhotoLockWallPaper setHomeScreenWallpaper ret$ret")
        LogUtils.log(tag, "applyLivePhotoLockWallPaper setHomeScreenWallpaperJob done")
    }
}
