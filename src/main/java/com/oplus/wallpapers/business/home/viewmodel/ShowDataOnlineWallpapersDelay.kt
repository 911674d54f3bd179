/*
 * Fetches online wallpaper items from the view model in one suspending call, forwarding the
 * reorder flag given at construction; the list may be null.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import kotlinx.coroutines.CoroutineScope

class ShowDataOnlineWallpapersDelay(private val model: HomeViewModel, private val reOrderOnlineWallpapers: Boolean) {
    suspend fun invoke(scope: CoroutineScope): List<OnlineWallpaperItem>? {
        return model.getOnlineWallpapers(reOrderOnlineWallpapers)
    }
}
