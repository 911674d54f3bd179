/*
 * Declares the lookups for built-in live wallpapers: a video list, a general list, and one
 * wallpaper's info found by component name.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper

interface BuiltInLiveWallpaperDao {
    suspend fun getVideoLiveWallpapers(): List<LiveWallpaper>

    fun getWallpaperInfoByComponentName(componentName: String): WallpaperInfo?

    suspend fun getWallpapers(): List<LiveWallpaper>
}
