/*
 * Repository contract for built-in live wallpapers, with suspending list getters, a
 * CompletableFuture form of the general list that needs no coroutine, and info lookup by component
 * name.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper

import java.util.concurrent.CompletableFuture

/**
 * Live wallpaper repository.
 */
interface BuiltInLiveWallpaperRepo {

    suspend fun getWallpapers(): List<LiveWallpaper>
    suspend fun getVideoLiveWallpapers(): List<LiveWallpaper>

    fun getWallpapersAsync(): CompletableFuture<List<LiveWallpaper>>

    fun getWallpaperInfoByComponentName(componentName: String): WallpaperInfo?
}
