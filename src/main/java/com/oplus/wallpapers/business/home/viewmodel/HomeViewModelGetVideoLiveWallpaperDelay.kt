/*
 * Suspend extension returning the built-in video live wallpapers.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import kotlinx.coroutines.CoroutineScope

/**
 * Reads directly from mBuiltInLiveWallpaperRepo.
 */
internal suspend fun HomeViewModel.getVideoLiveWallpaperDelay(scope: CoroutineScope): List<LiveWallpaper> {
    return mBuiltInLiveWallpaperRepo.getVideoLiveWallpapers()
}
