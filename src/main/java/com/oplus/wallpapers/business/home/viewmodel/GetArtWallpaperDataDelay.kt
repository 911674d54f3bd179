/*
 * Suspending pass-through that returns getArtWallpaperData's result unchanged, which may be null.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet

/**
 * Get art wallpaper data.
 */
internal suspend fun HomeViewModel.getArtWallpaperDataDelay(): ArtWallpaperSet? {
    return getArtWallpaperData()
}
