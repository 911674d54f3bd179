/*
 * Returns the view model's static wallpaper list via one suspending call, making the same lookup
 * as the other static wallpaper wrapper.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import kotlinx.coroutines.CoroutineScope

class ShowNoInternetStaticWallpaperDelay(private val model: HomeViewModel) {
    suspend fun invoke(scope: CoroutineScope): List<WallpaperListItem> {
        return model.getStaticWallpapers()
    }
}
