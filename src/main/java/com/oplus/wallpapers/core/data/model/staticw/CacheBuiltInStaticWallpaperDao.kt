/*
 * Extends the built-in wallpaper source with a suspending write, so loaded lists can be cached.
 */
package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo

interface CacheBuiltInStaticWallpaperDao : BuiltInStaticWallpaperDao {
    suspend fun saveWallpapers(wallpapers: List<WallpaperInfo>)
}
