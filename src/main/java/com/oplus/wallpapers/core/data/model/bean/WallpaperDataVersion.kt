/*
 * Room row that stores one version string for each data category, since the category is the
 * primary key.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_data_version")
data class WallpaperDataVersion(
    @PrimaryKey
    val category: WallpaperDataCategory,
    val version: String,
)
