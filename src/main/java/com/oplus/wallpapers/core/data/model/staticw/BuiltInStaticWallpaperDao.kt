/*
 * Abstracts a source that suspends while returning the built-in static wallpaper list.
 */
package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo

interface BuiltInStaticWallpaperDao {
    suspend fun getWallpapers(): List<WallpaperInfo>
}
