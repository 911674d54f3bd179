/*
 * Suspend extension returning HomeViewModel's static wallpaper groups.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpaper.sdk.WallpaperGroup
import kotlinx.coroutines.CoroutineScope

/**
 * Delegates directly to getWallpaperGroups and returns its list as is.
 */
internal suspend fun HomeViewModel.getStaticWallpaperGroups(scope: CoroutineScope): List<WallpaperGroup> {
    return getWallpaperGroups()
}
