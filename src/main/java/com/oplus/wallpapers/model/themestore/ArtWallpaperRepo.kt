/*
 * Declares suspending checks for which art wallpaper categories are supported, plus a call that
 * loads the art wallpaper set.
 */
package com.oplus.wallpapers.model.themestore

import com.oplus.wallpapers.model.bean.ArtWallpaperSet

interface ArtWallpaperRepo {

    suspend fun isSupportTexturedWallpaper(): Boolean

    suspend fun isSupportClassicalWallpaper(): Boolean

    suspend fun isSupportHumanitiesWallpaper(): Boolean

    suspend fun isSupportMoreWallpaper(): Boolean

    suspend fun isSupportArtWallpaper(): Boolean

    suspend fun getArtWallpapers(): ArtWallpaperSet
}
