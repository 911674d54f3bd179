/*
 * Resolves a video Uri for a static wallpaper item, preferring the live video found by online id.
 * Failing that, it adjusts the item's videoFilePath with WallpaperPathResolver and converts the
 * result with WallpaperUtils, with no emptiness or existence check on the path.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.net.Uri
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.utils.WallpaperUtils

/** 按 onlineId 获取视频 Uri，取不到时由视频文件路径生成 */
class ResolveWallpaperUriTask(
    private val resourceItem: ResourceItem,
    private val view: DesktopFunctionView
) {

    suspend fun invoke(): Uri? {
        // Any ResourceItem that is not a StaticWallpaperItem throws ClassCastException here.
        val onlineId = (resourceItem as StaticWallpaperItem).onlineId
        var wallpaperUri = InspirationThemeUtils.getLiveVideoByOnlineId(onlineId)
        if (wallpaperUri == null) {
            wallpaperUri = WallpaperUtils.getWallpaperFileUri(
                view.context,
                WallpaperPathResolver.adjustWallpaperGroupPath(
                    view.context,
                    (resourceItem as StaticWallpaperItem).videoFilePath,
                    false,
                    false
                )
            )
        }
        return wallpaperUri
    }
}
