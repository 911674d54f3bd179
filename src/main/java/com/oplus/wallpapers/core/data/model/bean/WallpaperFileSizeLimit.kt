/*
 * Room row that holds a byte size limit for each online wallpaper category.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_file_size_limit")
data class WallpaperFileSizeLimit(
    @PrimaryKey
    val category: OnlineWallpaperCategory,
    val limitInByte: Long
) {
    /**
     * Any negative value means there is no limit; zero is still a limit.
     */
    fun isNotLimit() = limitInByte < 0
}
