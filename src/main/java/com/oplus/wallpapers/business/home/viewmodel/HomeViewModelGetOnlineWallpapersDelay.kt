/*
 * Suspend extension that fetches HomeViewModel's online wallpaper list.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the reorder flag to getOnlineWallpapers and returns its nullable list.
 */
internal suspend fun HomeViewModel.getOnlineWallpapersDelay(scope: CoroutineScope,reOrderOnlineWallpapers: Boolean): List<OnlineWallpaperItem>? {
    return getOnlineWallpapers(reOrderOnlineWallpapers)
}
