/*
 * Suspend extension returning HomeViewModel's static wallpaper list.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import kotlinx.coroutines.CoroutineScope

/**
 * The result comes straight from getStaticWallpapers, unchanged.
 */
internal suspend fun HomeViewModel.getStaticWallpaperDelay(scope: CoroutineScope): List<WallpaperListItem> {
    return getStaticWallpapers()
}
