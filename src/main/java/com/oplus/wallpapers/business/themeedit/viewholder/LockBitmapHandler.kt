/*
 * Installs a new lock wallpaper bitmap into the theme being edited. It clears ThemeEditActivity's
 * memory cache, marks video styles without a valid wallpaper path as playable, stores the bitmap
 * in the style's difference data and turns the filter off. Only a non-null bitmap is then drawn by
 * LockBitmapApplier on the main dispatcher.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockBitmapHandler(
    private val style: LockWallpaperStyle,
    private val holder: LockViewHolder,
    private val isInit: Boolean,
    private val matrix: Matrix?,
    private val isAnimated: Boolean
) {
    suspend operator fun invoke(pendingBitmap: Bitmap?) {
        // Runs on every call, before any check, even when pendingBitmap is null.
        MemoryCacheManager.removeCacheForClass(ThemeEditActivity::class.java)
        // A video style with neither a valid online id nor a valid mix-wallpaper path is set
        // playable for the lock scene; any other style keeps its current playable flag.
        if (
            style.playableMediaDBEntity.isVideo &&
            !InspirationThemeUtils.hasValidWallpaperPath(
                style.lockWallpaperOnlineId,
                style.lockImagePathForMixWallpaper
            )
        ) {
            holder.viewModelAggr.setVideoPlayable(FunctionScene.LOCK, true)
        }
        // The style's wallpaper bitmap is replaced and the filter is disabled even when
        // pendingBitmap is null. Only the drawing below is skipped.
        holder.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap = pendingBitmap
        holder.onFilterEnableChanged(false)

        if (pendingBitmap != null) {
            withContext(Dispatchers.Main) {
                val applier = LockBitmapApplier(
                    holder,
                    pendingBitmap,
                    isInit,
                    matrix,
                    isAnimated
                )
                applier.invoke()
            }
        }
    }
}
