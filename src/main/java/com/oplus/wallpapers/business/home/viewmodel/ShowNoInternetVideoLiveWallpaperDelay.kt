/*
 * Returns video live wallpapers in one suspending call, reading them from the view model's
 * built-in live wallpaper repository field directly.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import kotlinx.coroutines.CoroutineScope

class ShowNoInternetVideoLiveWallpaperDelay(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<LiveWallpaper> {
        return model.mBuiltInLiveWallpaperRepo.getVideoLiveWallpapers()
    }
}
