/*
 * Each wallpaper status pairs with a fixed lowercase string value.
 */
package com.oplus.wallpapers.core.data.model.bean

/**
 * @Description 壁纸状态
 */
enum class WallpaperStatus(val status: String) {
    PUBLISHED("published"),
    NEW("new"),
    TESTING("testing"),
    DISUSED("disused"),
}
