package com.oplus.wallpapers.model.bean

/**
 * 壁纸版本信息
 */
data class WallpaperDataVersion(

    val category: WallpaperDataCategory,

    val version: String

)
