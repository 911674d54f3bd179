/*
 * Returns the view model's live wallpaper list through one suspending call, passing the result on
 * unchanged.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import kotlinx.coroutines.CoroutineScope

class ShowNoInternetLiveWallpaperDelay(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<WallpaperListItem> {
        return model.getLiveWallpapers()
    }
}
