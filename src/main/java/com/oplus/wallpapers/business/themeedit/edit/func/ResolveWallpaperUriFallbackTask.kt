/*
 * Resolves a video Uri for a static wallpaper item. It uses the live video found by online id if
 * there is one; otherwise WallpaperUtils builds a Uri from the item's videoFilePath.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import java.io.File

/** 按 onlineId 获取视频 Uri，取不到时使用存在的视频文件 */
class ResolveWallpaperUriFallbackTask(
    private val resourceItem: ResourceItem,
    private val view: DesktopFunctionView
) {

    suspend fun invoke(): Uri? {
        // Any ResourceItem that is not a StaticWallpaperItem throws ClassCastException here.
        val onlineId = (resourceItem as StaticWallpaperItem).onlineId
        var result = InspirationThemeUtils.getLiveVideoByOnlineId(onlineId)
        if (result == null) {
            // Unlike ResolveWallpaperUriTask, this checks that the path is non-empty and the file
            // exists; if either check fails the result stays null.
            if (!TextUtils.isEmpty((resourceItem as StaticWallpaperItem).videoFilePath)
                && (File(
                    (resourceItem as StaticWallpaperItem).videoFilePath
                )).exists()
            ) {
                result = WallpaperUtils.getWallpaperFileUri(
                    view.context, (resourceItem as StaticWallpaperItem)
                        .videoFilePath
                )
            }
        }
        return result
    }
}
