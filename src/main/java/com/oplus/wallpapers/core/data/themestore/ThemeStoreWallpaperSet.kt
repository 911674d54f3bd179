/*
 * Home-list item holding one theme-store wallpaper set's info with its wallpapers, tagged with the
 * theme-store type and compared by the value of both fields.
 */
package com.oplus.wallpapers.core.data.themestore

import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.HomeListItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo

class ThemeStoreWallpaperSet(
    val info: WallpaperSetInfo,
    val wallpapers: List<ThemeStoreWallpaperItem>
) : HomeListItem {

    override val homItemType: HomeListItem.Type get() = HomeListItem.Type.THEME_STORE_WALLPAPER

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeStoreWallpaperSet) {
            return false
        }
        if (info != other.info) return false
        if (wallpapers != other.wallpapers) return false
        return true
    }

    /**
     * Uses the same two fields that equals checks, so equal sets always get equal hashes.
     */
    override fun hashCode(): Int = info.hashCode() * 31 + wallpapers.hashCode()

    override fun toString(): String = "ThemeStoreWallpaperSet(info=$info, wallpapers=$wallpapers)"
}
