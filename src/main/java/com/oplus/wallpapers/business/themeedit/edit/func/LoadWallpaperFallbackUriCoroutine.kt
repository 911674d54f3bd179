/*
 * Resolves a video Uri for a static wallpaper item. It first asks for a live video by the item's
 * online id. If that returns null, it turns the item's local video file into a Uri using the
 * view's context.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import java.io.File

internal suspend fun LockscreenFunctionView.loadWallpaperFallbackUri(resourceItem: ResourceItem): Uri? {
    // Callers must pass a StaticWallpaperItem, because any other ResourceItem makes the cast throw
    // ClassCastException.
    return InspirationThemeUtils.getLiveVideoByOnlineId((resourceItem as StaticWallpaperItem).onlineId)
                ?: ((resourceItem as StaticWallpaperItem).videoFilePath?.takeUnless {
                    // A null or empty path, or a file missing on disk, gives null here instead of
                    // a Uri.
                    TextUtils.isEmpty(it) || !File(it).exists()
                }?.let { filePath ->
                    WallpaperUtils.getWallpaperFileUri(
                        context,
                        filePath
                    )
                })
}
