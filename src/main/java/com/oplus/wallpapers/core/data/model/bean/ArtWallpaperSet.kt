/*
 * Pairs a wallpaper set's info with its art wallpapers and presents them as one art-wallpaper item
 * in the home list.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaper

data class ArtWallpaperSet(
    val info: WallpaperSetInfo,
    val wallpapers: MutableList<ArtWallpaper>
) : HomeListItem {
    override val homItemType: HomeListItem.Type get() = HomeListItem.Type.ART_WALLPAPER

    /**
     * An empty list gives 0; otherwise the period comes from the last entry, so it depends on list
     * order.
     */
    fun getLastPeriod(): Int {
        return if (wallpapers.isNotEmpty()) {
            wallpapers.last().artTopicDto.period
        } else {
            0
        }
    }
}
