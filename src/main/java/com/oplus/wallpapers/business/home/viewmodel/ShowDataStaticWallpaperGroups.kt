/*
 * Returns the view model's wallpaper groups through one suspending call, handing the list back
 * unchanged.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpaper.sdk.WallpaperGroup
import kotlinx.coroutines.CoroutineScope

class ShowDataStaticWallpaperGroups(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<WallpaperGroup> {
        return model.getWallpaperGroups()
    }
}
