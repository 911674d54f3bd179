/*
 * Room row that stores one category's maximum wallpaper file size in bytes; any negative value
 * means there is no limit.
 */
package com.oplus.wallpapers.model.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_file_size_limit")
data class WallpaperFileSizeLimit(

    @PrimaryKey
    val category: OnlineWallpaperCategory,

    val limitInByte: Long
) {
    fun isNotLimit() = limitInByte < 0
}
