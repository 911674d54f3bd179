/*
 * Returns video live wallpapers by asking the view model's built-in live wallpaper repository
 * directly, in one suspending call.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import kotlinx.coroutines.CoroutineScope

class ShowDataVideoLiveWallpaperDelay(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<LiveWallpaper> {
        return model.mBuiltInLiveWallpaperRepo.getVideoLiveWallpapers()
    }
}
