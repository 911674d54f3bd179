/*
 * Home-list header for a group of wallpapers: its category, which supplies the display string, and
 * how many wallpapers the group holds.
 */
package com.oplus.wallpapers.model.bean

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.oplus.wallpapers.R
import v4.HomeItem

data class WallpaperSetInfo(val category: Category, val size: Int) : HomeItem {

    val nameStrResId: Int get() = category.nameResId

    enum class Category(@StringRes val nameResId: Int) {
        ART_WALLPAPER(R.string.wallpaper_setting_category_art_wallpapers),
        ONLINE_WALLPAPER(R.string.wallpaper_category_online_wallpapers),
        STATIC_WALLPAPER(R.string.wallpaper_setting_category_static_wallpapers),
        LIVE_WALLPAPER(R.string.wallpaper_setting_category_live_wallpapers),
    }

    /**
     * Only the static and live categories count as system wallpapers; art and online do not.
     */
    fun isSystemWallpaper(): Boolean =
        category == Category.STATIC_WALLPAPER || category == Category.LIVE_WALLPAPER

    /**
     * Online wallpapers get a plain header, and every other category gets a header that shows its
     * size.
     */
    override fun getHomItemType(): HomeItem.HomeItemType {
        return if (category == Category.ONLINE_WALLPAPER) HomeItem.HomeItemType.HEADER else HomeItem.HomeItemType.HEADER_WITH_SIZE
    }

    override fun getHomeItemDiffCallback(): DiffUtil.ItemCallback<HomeItem> = HomeItem.HomeItemHelper.diffCallback(this)
}
