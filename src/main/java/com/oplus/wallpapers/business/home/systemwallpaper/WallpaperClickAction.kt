/*
 * Tap handler for a wallpaper grid card. It forwards the item to the adapter's clickListener only
 * for static-category items or items whose resource type is not a static wallpaper, then always
 * makes the card non-clickable.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.rely.ResourceType

internal class WallpaperClickAction(
    private val item: OnlineWallpaperItem,
    private val adapter: WallpaperGridAdapter,
    private val holder: WallpaperGridAdapter.ViewHolder
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        if (item.category == OnlineWallpaperCategory.STATIC ||
            item.resourceType != ResourceType.STATIC_WALLPAPER
        ) {
            adapter.clickListener?.invoke(item)
        }
        holder.itemView.isClickable = false
    }
}
