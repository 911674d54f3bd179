/*
 * Assigns the tool's lockWallpaperCrop2 as the without-clock wallpaper of the inspiration theme's
 * lock wallpaper style, logging before and after.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 设置无时钟壁纸
 */
internal class WithoutClockWallpaperJob(private val tool: PasswordLockTool) {

    suspend operator fun CoroutineScope.invoke() {
        LogUtils.log(tool.TAG, "withoutClockWallpaperJob start")
        tool.inspirationData.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper = tool.lockWallpaperCrop2
        LogUtils.log(tool.TAG, "withoutClockWallpaperJob done")
    }
}
