package com.oplus.wallpapers.business.home.event

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

/**
 * Actions the home screen handles.
 */
sealed class HomeEvent : Action {
    /**
     * Both flags default to false, so a bare Refresh() is neither user-triggered nor initial.
     */
    data class Refresh(val isTriggerByUser: Boolean = false, val isInitial: Boolean = false) :
        HomeEvent()

    data class Init(val from: Int) : HomeEvent()

    object ClearCacheEvent : HomeEvent()

    data class DownloadWallpaper(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class DownloadThumbnail(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class PauseDownloadWallpaper(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class ResumeDownloadWallpaper(val wallpaper: OnlineWallpaperItem) : HomeEvent()
}
