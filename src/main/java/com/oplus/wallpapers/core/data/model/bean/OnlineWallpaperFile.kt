/*
 * Pairs a wallpaper id with one FileInfo, embedded without column prefix.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.room.Embedded

data class OnlineWallpaperFile(
    val wallpaperId: String,
    @Embedded val fileInfo: FileInfo
)
