/*
 * The common type of the live and still wallpaper entries that ChooseWallpaperItem lists.
 */
package com.oplus.wallpapers.core.data.model.bean

interface WallpaperItem {
    val type: Int
}
