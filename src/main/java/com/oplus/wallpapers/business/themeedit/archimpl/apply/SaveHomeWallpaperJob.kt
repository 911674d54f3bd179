/*
 * Sets the full home wallpaper path in liveEditData. It reuses the previous theme's path when the
 * home source is unchanged; otherwise it saves the wallpaper bitmap and stores its file-provider
 * URI.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 保存主屏壁纸任务(检查是否有可复用图像)
 */
internal fun saveHomeWallpaperJob(
    tag: String,
    applyData: ApplyData,
    inspirationThemeData: InspirationThemeData?,
    liveEditData: InspirationThemeData,
) {
    LogUtils.log(tag, "saveDesktopWallpaperJob start")
    val bitmap = applyData.wallpaperBitmap
    // With no bitmap both branches are skipped, so even an unchanged source leaves homeWallpaper
    // as it was.
    if (bitmap != null) {
        if (!InspirationThemeUtil.isHomeWallpaperSourceSame(
                inspirationThemeData,
                liveEditData
            )
        ) {
            LogUtils.log(tag, "homeWallpaper not same")
            // The extension comes from the edited theme, not the previous one.
            val saveDesktopWallpaper = applyData.saver.saveDesktopWallpaper(
                bmp = bitmap,
                extension = liveEditData.inspirationTheme.homeWallpaperStyle.homeExtension
            )
            liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                applyData.saver.toFileProviderUri(saveDesktopWallpaper).toString()
        } else {
            // If inspirationThemeData is null, this stores an empty string.
            liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper ?: ""
            LogUtils.log(
                tag,
                "applyHomeWallpaper saveDesktopWallpaper same return: ${liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper}"
            )
        }
    }
    LogUtils.log(tag, "saveDesktopWallpaperJob done")
}
