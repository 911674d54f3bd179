/*
 * Immutable preview screen state: wallpaper list, nullable current selection and a mobile-network
 * flag.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem

data class OnlinePreviewViewState(
    val wallpapers: List<StaticWallpaperPreviewItem>,
    val selectedWallpaper: StaticWallpaperPreviewItem?,
    val isMobileNetwork: Boolean
)
