/*
 * Declares the contract for loading the art wallpaper set and for checking which theme store
 * wallpaper pages the device can open.
 */
package com.oplus.wallpapers.core.data.model.themestore

import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet

interface ArtWallpaperRepo {

    suspend fun getArtWallpapers(): ArtWallpaperSet?

    suspend fun isSupportArtWallpaper(): Boolean

    fun isSupportClassicalWallpaper(): Boolean

    suspend fun isSupportHumanitiesWallpaper(): Boolean

    fun isSupportMoreWallpaper(): Boolean

    fun isSupportTexturedWallpaper(): Boolean
}
