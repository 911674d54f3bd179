/*
 * Fetches an online wallpaper by id via IDataService and passes the mapped item to onResult.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

/**
 * Get online wallpaper from db.
 */
internal suspend fun HomeViewModel.loadOnlineWallpaperFromDb(onlineId: String, onResult: (OnlineWallpaperItem?) -> Unit) {
    // Throws if no IDataService is registered; an unknown id yields null.
    onResult(
        (ServiceProvider.getService(IDataService::class.java)!!).onlineWallpaperRepo.getWallpaper(onlineId)?.toItem()
    )
}
