/*
 * Declares the suspend-based local store for online wallpapers: whole wallpaper records,
 * per-category list items with their data versions, thumbnail paths, and the per-category file
 * size limits that decide automatic loading. Item queries come as one-shot lists, in time order or
 * random order, or as an observable list that follows changes to the data.
 */
package com.oplus.wallpapers.model.online.local

import androidx.lifecycle.LiveData

import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit

interface OnlineWallpaperLocalDao {

    suspend fun saveWallpaperThumbnailPath(wallpaperId: String, thumbFilepath: String?)

    suspend fun getWallpapers(): List<OnlineWallpaper>

    suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper?

    suspend fun updateWallpapers(
        wallpapers: List<OnlineWallpaper>,
        newWallpaperCategories: List<OnlineWallpaperCategory>,
        newDataVersion: String
    ): List<OnlineWallpaper>

    suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion?

    suspend fun getWallpaperItem(wallpaperId: String): OnlineWallpaperItem?

    suspend fun getWallpaperItemsInTimeOrder(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    /**
     * Nullable in this contract, but the implementation always returns a LiveData.
     */
    fun getWallpaperItemsInTimeOrderObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>>?

    suspend fun getWallpaperItemsRandom(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    suspend fun saveFileSizeLimitsForAutomaticLoading(limits: List<WallpaperFileSizeLimit>)

    /**
     * Null is allowed here, but the implementation falls back to the app's default limit when none
     * is stored, so it never returns null.
     */
    suspend fun getFileSizeLimitForAutomaticLoading(category: OnlineWallpaperCategory): WallpaperFileSizeLimit?
}
