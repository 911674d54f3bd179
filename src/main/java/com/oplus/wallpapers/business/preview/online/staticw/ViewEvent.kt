/*
 * Sealed set of Action types the static preview screen sends to its view model, so a when over
 * ViewEvent must cover all five cases. Each event carries the wallpaper or item it acts on.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem

/**
 * Events the online static wallpaper preview screen sends to its view model.
 */
sealed class ViewEvent : Action {
    /**
     * Opens the preview on one wallpaper: by [initialFilePath] for a built-in one, or by
     * [initialId] (with an empty path) for an online one. [subCategory] names the built-in group.
     */
    data class InitDataEvent(
        val category: OnlineWallpaperCategory?,
        val initialId: String,
        val initialFilePath: String,
        val subCategory: String?
    ) : ViewEvent()

    /**
     * Carries the preview item that becomes the shown one.
     */
    data class SelectWallpaperEvent(val item: StaticWallpaperPreviewItem) : ViewEvent()

    /**
     * [hasConfirmed] tells whether the user already accepted downloading over mobile data.
     */
    data class DownloadEvent(val wallpaper: OnlineWallpaperItem, val hasConfirmed: Boolean) : ViewEvent()

    /**
     * Pauses the download of this wallpaper; ResumeDownloadEvent continues it.
     */
    data class PauseDownloadEvent(val wallpaper: OnlineWallpaperItem) : ViewEvent()

    /**
     * Needs the same wallpaper item that was paused.
     */
    data class ResumeDownloadEvent(val wallpaper: OnlineWallpaperItem) : ViewEvent()
}
