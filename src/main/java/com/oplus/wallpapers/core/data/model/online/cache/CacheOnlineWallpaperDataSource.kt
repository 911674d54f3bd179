/*
 * Defines an in-memory cache of online wallpaper items, with suspend calls to read, replace, merge
 * or clear the list, and a LiveData observable of the list.
 */
package com.oplus.wallpapers.core.data.model.online.cache

import androidx.lifecycle.LiveData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

interface CacheOnlineWallpaperDataSource {

    suspend fun getOnlineWallpapers(): List<OnlineWallpaperItem>

    val onlineWallpapersObservable: LiveData<List<OnlineWallpaperItem>>

    suspend fun saveOnlineWallpapers(wallpapers: List<OnlineWallpaperItem>)

    suspend fun updateWallpaper(item: OnlineWallpaperItem)

    suspend fun updateWallpapers(wallpapers: List<OnlineWallpaperItem>)

    suspend fun clear()
}
