/*
 * Suspending pass-through that returns the list produced by getLiveWallpapers unchanged.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem

/**
 * Get live wallpapers.
 */
internal suspend fun HomeViewModel.getLiveWallpaperDelay(): List<WallpaperListItem> {
    return getLiveWallpapers()
}
