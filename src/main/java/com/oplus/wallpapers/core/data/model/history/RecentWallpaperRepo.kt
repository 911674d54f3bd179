package com.oplus.wallpapers.core.data.model.history

import com.oplus.wallpapers.core.data.model.bean.Folder

/**
 * App data of recent used wallpaper.
 *
 */
interface RecentWallpaperRepo {
    /**
     * Null when recently used wallpapers are not available.
     */
    suspend fun getRecentWallpaperFolder(): Folder?
}
