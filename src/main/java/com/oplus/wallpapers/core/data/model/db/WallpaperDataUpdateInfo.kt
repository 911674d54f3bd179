package com.oplus.wallpapers.core.data.model.db

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper

/**
 * [WallpaperDataUpdateInfo]
 *
 * @param newWallpapers 新增的数据
 * @param removedWallpapers 删除的数据
 * @param updatedWallpapers 更新的数据
 */
internal data class WallpaperDataUpdateInfo(
    val newWallpapers: MutableList<OnlineWallpaper>,
    val removedWallpapers: MutableList<OnlineWallpaper>,
    val updatedWallpapers: MutableList<OnlineWallpaper>
)
