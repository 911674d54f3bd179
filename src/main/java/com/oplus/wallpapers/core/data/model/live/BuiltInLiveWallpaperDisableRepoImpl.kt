/*
 * Implements the repository as one with no built-in live wallpapers: both list getters and the
 * future give empty lists, and every component-name lookup returns null, so callers find nothing
 * to show.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper

import java.util.concurrent.CompletableFuture

object BuiltInLiveWallpaperDisableRepoImpl : BuiltInLiveWallpaperRepo {

    override suspend fun getWallpapers(): List<LiveWallpaper> = emptyList()

    override suspend fun getVideoLiveWallpapers(): List<LiveWallpaper> = emptyList()

    override fun getWallpapersAsync(): CompletableFuture<List<LiveWallpaper>> {
        return CompletableFuture.completedFuture(emptyList())
    }

    override fun getWallpaperInfoByComponentName(componentName: String): WallpaperInfo? {
        return null
    }
}
