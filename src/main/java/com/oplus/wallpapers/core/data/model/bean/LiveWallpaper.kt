/*
 * Built-in live wallpaper list entry, identified by its index and carrying thumbnails and the
 * system WallpaperInfo.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.app.WallpaperInfo
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.ResourceType

data class LiveWallpaper(
    val index: Int,
    val smallScreenThumbnail: Drawable?,
    val thumbnail: Drawable?,
    val info: WallpaperInfo?,
    override val isPairedWallpaper: Boolean,
    val thumbnailPath: String?,
    val resourceName: String = "",
    override val type: Int = 3,
    override var resourceType: ResourceType = ResourceType.DYNAMIC_WALLPAPER
) : WallpaperListItem {
    /**
     * Two entries are the same item only when both are LiveWallpaper with an equal index;
     * thumbnails and info are ignored.
     */
    override fun isSameItem(item: WallpaperListItem): Boolean =
        item is LiveWallpaper && index == item.index

    override val listItemType: WallpaperListItem.Type
        get() = WallpaperListItem.Type.BUILT_IN_LIVE

    /**
     * Contents count as unchanged whenever both thumbnails are non-null, without comparing them;
     * if either is null, the entry is reported as changed.
     */
    override fun isSameContent(item: WallpaperListItem): Boolean =
        item is LiveWallpaper && thumbnail != null && item.thumbnail != null

    override fun shouldDelayClickNotice(): Boolean {
        return false
    }

    /**
     * Prints only the index, the service name and the resource name; a null info shows as
     * service=null.
     */
    override fun toSafeString(): String {
        return "LiveWallpaper(index=$index, service=${info?.serviceName}, resource=$resourceName)"
    }
}
