/*
 * Resolves a video Uri for a static wallpaper item. It first asks for a live video by the item's
 * online id. If that returns null, it passes the item's video path through
 * WallpaperPathResolver.adjustWallpaperGroupPath with both flags false and converts the result
 * into a Uri.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.net.Uri
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.utils.WallpaperUtils

internal suspend fun LockscreenFunctionView.loadWallpaperUri(resourceItem: ResourceItem): Uri? {
    return InspirationThemeUtils.getLiveVideoByOnlineId((resourceItem as StaticWallpaperItem).onlineId)
                ?: WallpaperUtils.getWallpaperFileUri(
                    context,
                    WallpaperPathResolver.adjustWallpaperGroupPath(
                        context,
                        (resourceItem as StaticWallpaperItem).videoFilePath,
                        false,
                        false
                    )
                )
}
