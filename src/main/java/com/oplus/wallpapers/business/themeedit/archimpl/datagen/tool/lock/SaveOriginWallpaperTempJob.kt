/*
 * Copies the theme store's original lock image to a temporary file and replaces the stored URI
 * with the saver's result, logging at start and end.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 保存主题商店原始锁屏壁纸到临时文件
 */
internal class SaveOriginWallpaperTempJob(private val tool: PasswordLockTool) {

    suspend fun CoroutineScope.invoke() {
        LogUtils.log(tool.TAG, "saveThemeStoreOriginWallpaperTempJob start")
        val uriString = tool.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri
        // A null or empty URI leaves the field unchanged. So does a null link anywhere in the
        // theme data chain, which is read again before assigning.
        if (uriString != null && uriString.isNotEmpty()) {
            tool.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.apply {
                themeStoreOriginLockImageUri = tool.viewModel.resourceSaver.saveOriginLockImageTemp(uriString)
            }
        }
        LogUtils.log(tool.TAG, "saveThemeStoreOriginWallpaperTempJob done")
    }
}
