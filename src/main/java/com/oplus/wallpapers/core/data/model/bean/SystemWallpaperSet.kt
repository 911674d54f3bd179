/*
 * Groups a set's info with its wallpapers as one SYSTEM_WALLPAPER home-list entry.
 */
package com.oplus.wallpapers.core.data.model.bean

data class SystemWallpaperSet(
    val info: WallpaperSetInfo,
    val wallpapers: List<WallpaperListItem>
) : HomeListItem {

    override val homItemType get() = HomeListItem.Type.SYSTEM_WALLPAPER

}
