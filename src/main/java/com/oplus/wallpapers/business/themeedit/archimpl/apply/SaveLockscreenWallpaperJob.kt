/*
 * Fills in the target theme's lockWallpaper, mutating targetData in place. When the lock
 * wallpapers differ, applyData.wallpaperBitmap is saved through applyData.saver, and the saved
 * location is stored as a file-provider URI string. When they compare equal, the source theme's
 * value is copied instead.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 保存锁屏壁纸
 */
internal class SaveLockscreenWallpaperJob(
    private val tag: String,
    private val sourceData: InspirationThemeData?,
    private val targetData: InspirationThemeData,
    private val applyData: ApplyData
) {
    fun execute() {
        LogUtils.log(tag, "saveLockscreenWallpaperJob start")
        val isSame = InspirationThemeUtil.isLockWallpaperSame(sourceData, targetData)
        if (!isSame) {
            LogUtils.log(tag, "saveLockscreenWallpaperJob not same")
            val bitmap = applyData.wallpaperBitmap
            // With no bitmap in applyData, nothing is saved and lockWallpaper keeps its previous
            // value, even though the wallpapers differ.
            if (bitmap != null) {
                val uri = applyData.saver.saveLockscreenWallpaper(
                    bitmap, targetData.inspirationTheme.lockWallpaperStyle.lockExtension
                )
                val fileProviderUri = applyData.saver.toFileProviderUri(uri).toString()
                targetData.inspirationTheme.lockWallpaperStyle.lockWallpaper = fileProviderUri
            }
        } else {
            //原图相同部分我们无需保存
            val lockWallpaperStyle = targetData.inspirationTheme.lockWallpaperStyle
            // A null sourceData or null field along the chain yields an empty string.
            val originUri = sourceData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper ?: ""
            LogUtils.log(tag, "applyLockWallpaper saveLockscreenWallpaper same return:${originUri}")
            lockWallpaperStyle.lockWallpaper = originUri
        }
        LogUtils.log(tag, "saveLockscreenWallpaperJob done")
    }
}
