/*
 * Records a non-empty path as the theme's lock wallpaper and stores its preview bitmap on the
 * extension theme data. It then asks the holder to change the live photo wallpaper and returns
 * that call's result. With an empty path the recording is skipped, but the change call is still
 * made.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import android.net.Uri
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils

internal suspend fun removeMarkUriCoroutine(
    holder: LockViewHolder,
    path: String,
    data: Any,
    style: LockWallpaperStyle,
    useDepth: Boolean,
    useAnimation: Boolean,
    matrix: Matrix?
): Boolean {
    LogUtils.info(holder.tag, "removeMarkUri:$path")
    if (path.isNotEmpty()) {
        val wallpaperBitmap =
            WallpaperBitmapUtils.loadPreviewBitmap(holder.itemView.context, Uri.parse(path))
        holder.viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper = path
        holder.viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap =
            wallpaperBitmap
    }
    return holder.changeLivePhotoWallpaper(
        data,
        style,
        useDepth,
        useAnimation,
        matrix,
        path
    )
}
