/*
 * Holds one group of wallpaper items, with an optional title, group id and a total size the caller
 * can change later.
 */
package com.oplus.wallpapers.core.data.model.bean

data class ChooseWallpaperItem @JvmOverloads constructor(
    val type: Int = 1,
    val title: String? = null,
    val wallpapers: List<WallpaperItem>,
    var totalSize: Int = 0,
    val groupId: String? = null,
)
