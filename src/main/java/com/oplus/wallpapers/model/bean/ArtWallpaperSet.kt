package com.oplus.wallpapers.model.bean

import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.model.themestore.ArtWallpaper
import kotlin.collections.last
import v4.HomeItem

/**
 * Groups wallpapers under one set info so the whole set appears as a single art wallpaper entry on
 * the home list.
 */
data class ArtWallpaperSet(
    val info: WallpaperSetInfo,
    val wallpapers: List<ArtWallpaper>
) : HomeItem {

    override val homItemType: HomeItem.HomeItemType
        get() = HomeItem.HomeItemType.ART_WALLPAPER

    override val homeItemDiffCallback: DiffUtil.ItemCallback<HomeItem>
        get() = HomeItem.HomeItemHelper.diffCallback(this)

    /**
     * Get the last period of the collection.
     * @return The last period of the collection, or 0 if the collection is empty.
     */
    val lastPeriod get() = if (wallpapers.isNotEmpty()) wallpapers.last().artTopicDto.period else 0
}
