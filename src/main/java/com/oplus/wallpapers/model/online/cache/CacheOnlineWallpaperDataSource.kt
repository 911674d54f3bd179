/*
 * Contract for a cache of online wallpaper items: a suspending read, full replace, single and
 * batch update, and clear, plus a LiveData view of the list.
 */
package com.oplus.wallpapers.model.online.cache

import androidx.lifecycle.LiveData

import com.oplus.wallpapers.model.bean.OnlineWallpaperItem

interface CacheOnlineWallpaperDataSource {

    val onlineWallpapersObservable: LiveData<List<OnlineWallpaperItem>>

    suspend fun getOnlineWallpapers(): List<OnlineWallpaperItem>

    suspend fun saveOnlineWallpapers(wallpapers: List<OnlineWallpaperItem>)

    suspend fun updateWallpaper(wallpaper: OnlineWallpaperItem)

    suspend fun updateWallpapers(wallpapers: List<OnlineWallpaperItem>)

    suspend fun clear()
}
