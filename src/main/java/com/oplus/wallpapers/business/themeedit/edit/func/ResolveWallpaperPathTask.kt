/*
 * Resolves an image file path for a static wallpaper item. A path found by online id for the
 * current main or other screen wins; failing that, the item's own filePath may be used, and
 * otherwise null is returned.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.app.WallpaperInfo
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import java.io.File

/** 按 onlineId 获取壁纸图片路径，取不到时回退到存在的本地文件路径 */
class ResolveWallpaperPathTask(
    private val view: DesktopFunctionView,
    private val resourceItem: ResourceItem,
    private val wallpaperInfo: WallpaperInfo?
) {

    suspend fun invoke(): String? {
        val context = view.context
        // Assumes the item is a StaticWallpaperItem; any other ResourceItem throws
        // ClassCastException here.
        val onlineId = (resourceItem as StaticWallpaperItem).onlineId
        val screenIsMain = view.viewModelAggr.isMainScreen()
        val cacheFile = InspirationThemeUtils.getImagePathByOnlineId(
            context,
            onlineId,
            screenIsMain
        )
        if (cacheFile == null) {
            // The local fallback needs a null wallpaperInfo, a non-empty filePath and an existing
            // file; when wallpaperInfo is set the result is null.
            if (wallpaperInfo == null && !TextUtils.isEmpty(
                    (resourceItem as StaticWallpaperItem).filePath
                ) && (File(
                    (resourceItem as StaticWallpaperItem).filePath
                )).exists()
            ) {
                return (resourceItem as StaticWallpaperItem).filePath
            }
        } else {
            return cacheFile
        }
        return null
    }
}
