/*
 * Returns the view model's wallpaper groups via one suspending call, with no change to the list.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpaper.sdk.WallpaperGroup
import kotlinx.coroutines.CoroutineScope

class ShowNoInternetStaticWallpaperGroups(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<WallpaperGroup> {
        return model.getWallpaperGroups()
    }
}
