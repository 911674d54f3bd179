/*
 * Has exactly two kinds: STATIC and LIVE wallpapers.
 */
package com.oplus.wallpapers.core.data.model.bean

/**
 * @Description 壁纸类型
 */
enum class WallpaperType {
    STATIC,
    LIVE
}
