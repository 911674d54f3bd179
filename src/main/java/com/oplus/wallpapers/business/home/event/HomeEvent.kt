/*
 * Defines the actions the home screen dispatches: refresh, enter, cache clearing, and starting,
 * fetching a thumbnail for, cancelling or pausing a wallpaper download, where each download event
 * carries the item it acts on.
 */
package com.oplus.wallpapers.business.home.event

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

sealed class HomeEvent : Action {
    /**
     * Both flags default to false, so a bare RefreshEvent() is neither user-triggered nor a folder refresh.
     */
    data class RefreshEvent(val isFromUser: Boolean = false, val isFolderRefresh: Boolean = false) :
        HomeEvent() {
        /**
         * reOrder and loadLocalDataFirst only mirror the constructor flags, so a user refresh
         * always reorders and a folder refresh always loads local data first.
         */
        val reOrder: Boolean get() = isFromUser
        val loadLocalDataFirst: Boolean get() = isFolderRefresh
    }

    data class EnterEvent(val from: Int) : HomeEvent()

    object ClearCacheEvent : HomeEvent()

    data class DownloadWallpaperEvent(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class DownloadThumbnailEvent(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class CancelDownloadEvent(val wallpaper: OnlineWallpaperItem) : HomeEvent()

    data class PauseDownloadEvent(val wallpaper: OnlineWallpaperItem) : HomeEvent()
}
