/*
 * Rewrites mix wallpaper items as static wallpaper items and passes every other item through
 * unchanged.
 */
package com.oplus.wallpapers.core.data.model.online

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.rely.ResourceType

/**
 * The result keeps the input's length and order, and an empty list gives an empty list.
 */
internal fun convertMixToStatic(list: List<OnlineWallpaperItem>) = list.map {
    if (it.resourceType == ResourceType.MIX_WALLPAPER) {
        it.copy(resourceType = ResourceType.STATIC_WALLPAPER)
    } else {
        it
    }
}
