/*
 * Room DAO for file size limits keyed by online wallpaper category. A save replaces any stored row
 * whose key conflicts with a row in the list. A lookup returns at most one row for the category,
 * or null when none is stored.
 */
package com.oplus.wallpapers.model.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit

@Dao
interface WallpaperFileSizeLimitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWallpaperFileSizeLimit(limits: List<WallpaperFileSizeLimit>)

    @Query("SELECT * FROM wallpaper_file_size_limit WHERE category = :category limit 1")
    suspend fun getWallpaperFileSizeLimit(category: OnlineWallpaperCategory): WallpaperFileSizeLimit?
}
