/*
 * Names the kinds of wallpaper data, including an automatic loading limit entry.
 */
package com.oplus.wallpapers.model.bean

/**
 * 壁纸数据类型
 */
enum class WallpaperDataCategory {

    STATIC_WALLPAPER, LIVE_WALLPAPER, ONLINE_WALLPAPER, AUTOMATIC_LOADING_LIMIT

}
