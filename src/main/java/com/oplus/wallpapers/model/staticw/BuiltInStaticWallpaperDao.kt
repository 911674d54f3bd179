package com.oplus.wallpapers.model.staticw

import com.oplus.wallpapers.model.WallpaperInfo

/**
 * Returns built-in static wallpapers; implementations return an empty list rather than null.
 */
interface BuiltInStaticWallpaperDao {
    suspend fun getWallpapers(): List<WallpaperInfo>
}
