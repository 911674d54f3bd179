/*
 * Room DAO for per-category file size limits: one row is read by category, and a saved list
 * replaces rows whose keys already exist.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit

@Dao
interface WallpaperFileSizeLimitDao {
    @Query("SELECT * FROM wallpaper_file_size_limit WHERE category=:category")
    suspend fun getWallpaperFileSizeLimit(category: OnlineWallpaperCategory): WallpaperFileSizeLimit?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWallpaperFileSizeLimit(limits: List<WallpaperFileSizeLimit?>)
}
