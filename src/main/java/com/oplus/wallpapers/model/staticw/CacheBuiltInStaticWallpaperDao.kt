package com.oplus.wallpapers.model.staticw

import com.oplus.wallpapers.model.WallpaperInfo

/**
 * Acts as both source and sink: the repo reads through it and fills it from the built-in DAO.
 */
interface CacheBuiltInStaticWallpaperDao : BuiltInStaticWallpaperDao {
    suspend fun saveWallpapers(wallpapers: List<WallpaperInfo>)
}
