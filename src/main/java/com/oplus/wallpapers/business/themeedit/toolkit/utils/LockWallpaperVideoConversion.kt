/*
 * Does the same for lock wallpapers: it fetches the live video URI for the lock style's online id,
 * writes it and type 1 into that style, then switches to the main dispatcher.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object LockWallpaperVideoConversion {
    suspend operator fun invoke(lockWallpaperStyle: LockWallpaperStyle, onComplete: (() -> Unit)?) {
        LogUtils.log("InspirationThemeData", "transOnlineVideoWallpaper2Video:${lockWallpaperStyle.lockWallpaperOnlineId}")
        val uri = InspirationThemeUtils.getLiveVideoByOnlineId(lockWallpaperStyle.lockWallpaperOnlineId)
        lockWallpaperStyle.lockWallpaper = uri.toString()
        lockWallpaperStyle.lockWallpaperType = 1
        withContext(Dispatchers.Main) {
            // Invoked on Main after the style is updated, so the callback sees the new URI and
            // type.
            onComplete?.invoke()
        }
    }
}
