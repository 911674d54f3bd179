/*
 * Declares the local storage operations for online wallpapers. Callers read whole wallpapers or
 * list items by id, name or category, either as a one-shot suspend call or as observable LiveData.
 * They also record a downloaded thumbnail path, replace the stored set with a new versioned list,
 * and read or save the per-category file size limits that decide automatic loading.
 */
package com.oplus.wallpapers.core.data.model.online.local

import androidx.lifecycle.LiveData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit

/**
 * 线上壁纸的本地数据访问对象
 */
interface OnlineWallpaperLocalDao {
    suspend fun getWallpaperItem(wallpaperId: String): OnlineWallpaperItem?

    suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper?

    suspend fun getWallpapers(): List<OnlineWallpaper>

    /**
     * Looks up a single item by name rather than by id; null when nothing matches.
     */
    suspend fun getWallpaperByName(name: String): OnlineWallpaperItem?

    suspend fun getWallpaperItemsRandom(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    /**
     * The implementation in this document sets each item's manual-download flag from its
     * category's size limit before returning.
     */
    suspend fun getWallpaperItemsInTimeOrder(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    fun getWallpaperItemsInTimeOrderObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>>

    suspend fun saveWallpaperThumbnailPath(
        wallpaperId: String,
        localPath: String
    )

    /**
     * The implementation in this document returns the wallpapers the store reports as no longer
     * used, after deleting their thumbnail and resource files.
     */
    suspend fun updateWallpapers(
        wallpapers: List<OnlineWallpaper>,
        categories: List<WallpaperCategory>,
        version: String
    ): List<OnlineWallpaper>

    /**
     * Null when no version has been stored for the category.
     */
    suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion?

    suspend fun getFileSizeLimitForAutomaticLoading(category: OnlineWallpaperCategory): WallpaperFileSizeLimit?

    suspend fun saveFileSizeLimitsForAutomaticLoading(limits: List<WallpaperFileSizeLimit>)
}
