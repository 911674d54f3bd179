/*
 * Saves a thumbnail of the theme store's original lock wallpaper and replaces the stored value
 * with the saver's result, logging at start and end.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 保存主题商店原始锁屏图缩略图
 */
internal class SaveOriginWallpaperThumbnailJob(private val tool: PasswordLockTool) {

    suspend fun CoroutineScope.invoke() {
        LogUtils.log(tool.TAG, "saveThemeStoreOriginWallpaperThumbnailJob start")
        val uriString = tool.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail
        // A null or empty value leaves the field unchanged. So does a null link anywhere in the
        // theme data chain, which is read again before the assignment.
        if (uriString != null && uriString.isNotEmpty()) {
            tool.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                themeStoreOriginWallpaperThumbnail = tool.viewModel.resourceSaver.saveOriginWallpaperThumbnail(uriString)
            }
        }
        LogUtils.log(tool.TAG, "saveThemeStoreOriginWallpaperThumbnailJob done")
    }
}
