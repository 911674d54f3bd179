/*
 * Takes the decoded home wallpaper bitmap and clears the edit activity's memory cache. It then
 * configures the effect helper: fill mode for video styles without a valid path, then the bitmap
 * itself. After filters are disabled, a non-null bitmap is prepared on the main thread with a
 * matrix chosen from the current theme data.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设置桌面壁纸位图，并在主线程准备壁纸预览
 */
class WallpaperPreviewContinuation(
    private val holder: DesktopViewHolder,
    private val source: String,
    private val matrix: Matrix?,
    private val isHome: Boolean,
    private val isLock: Boolean,
    private val keepRatio: Boolean,
) {
    suspend operator fun invoke(bitmap: Bitmap?) {
        // The cache is cleared before any new bitmap reaches the effect helper.
        MemoryCacheManager.removeCacheForClass(ThemeEditActivity::class.java)
        // Applies only when the home style has a video playable entry; otherwise the fill setting
        // is left unchanged.
        holder.viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.takeIf {
            it.isVideo
        }?.run {
            // Fill is enabled when the online id and the offline mix-image path together do not
            // count as a valid wallpaper path.
            if (
                !InspirationThemeUtils.hasValidWallpaperPath(
                    wallpaperOnlineId = holder.viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId,
                    wallpaperOfflinePath = holder.viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
                )
            ) {
                holder.effectHelper.setFillEnabled(true)
            }
        }
        // This call is made even when the bitmap is null, so the helper also receives null.
        holder.effectHelper.setBitmap(bitmap, holder.aiAbilityCallback)
        holder.onFilterEnableChanged(false)

        if (bitmap != null) {
            // A missing entity or flag counts as false.
            val isLivePhotoRestore = holder.viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isLivePhotoRestore == true
            // 内置混合视频从锁屏同步或实况照片恢复时不使用传入的矩阵
            val currentMatrix = if (LiveThemeDataUtil.isHomeBuiltInMixVideo(holder.viewModel.themeData) &&
                LiveThemeDataUtil.isHomePlayableOpen(holder.viewModel.themeData) &&
                LiveThemeDataUtil.isHomeCheckBoxDefault(holder.viewModel.themeData) &&
                "syncWallpaperFromLockscreen" == source
            ) {
                null
            } else if (isLivePhotoRestore == true) {
                null
            } else {
                matrix
            }
            // Preparation is switched to Main whatever the caller's dispatcher is; with a null
            // bitmap nothing is prepared.
            withContext(Dispatchers.Main) {
                DesktopViewHolder.prepareWallpaperBitmapFor(holder, bitmap, isHome, isLock, currentMatrix, keepRatio, source)
            }
        }
    }
}
