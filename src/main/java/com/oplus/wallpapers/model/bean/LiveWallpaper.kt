/*
 * Represents a built-in live wallpaper as a list item, identified by its index, with thumbnails
 * and service info used for list diffing and logging.
 */
package com.oplus.wallpapers.model.bean

import android.app.WallpaperInfo
import android.graphics.drawable.Drawable
import w4.ListItem

data class LiveWallpaper(
    val index: Int,
    val smallScreenThumbnail: Drawable?,
    val thumbnail: Drawable?,
    val info: WallpaperInfo?,
    override val isPairedWallpaper: Boolean
) : ListItem {

    override val listItemType: ListItem.ItemType
        get() = ListItem.ItemType.BUILT_IN_LIVE

    override fun isSameContent(item: ListItem): Boolean {
        // Content counts as unchanged whenever both items have a thumbnail, and the drawables
        // themselves are not compared.
        return item is LiveWallpaper && thumbnail != null && item.thumbnail != null
    }

    override fun isSameItem(item: ListItem): Boolean {
        return item is LiveWallpaper && index == item.index
    }

    override fun toSafeString(): String {
        return "LiveWallpaper(index=$index, service=${info?.serviceName})"
    }

    override fun shouldDelayClickNotice() = false
}
