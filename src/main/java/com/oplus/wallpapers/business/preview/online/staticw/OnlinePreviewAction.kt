/*
 * Defines the closed set of user intents the online static wallpaper preview sends as Actions:
 * selecting a wallpaper, starting, pausing or resuming a download, and requesting wallpapers.
 * Because the class is sealed, a `when` over it can cover every case without an else branch.
 * Download actions carry the raw OnlineWallpaperItem, while selection carries a
 * StaticWallpaperPreviewItem.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.core.data.model.bean.StaticWallpaperPreviewItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem

sealed class OnlinePreviewAction : Action {
    data class SelectWallpaper(val wallpaper: StaticWallpaperPreviewItem) : OnlinePreviewAction() {
        /**
         * Lets callers pass a list item directly: an OnlineWallpaperItem is wrapped with download
         * status into an OnlineItem, a WallpaperInfo becomes an InnerItem, and any other
         * WallpaperListItem type throws IllegalArgumentException naming its class.
         */
        constructor(wallpaper: WallpaperListItem) : this(
            when (wallpaper) {
                is OnlineWallpaperItem -> StaticWallpaperPreviewItem.OnlineItem(
                    OnlineWallpaperItemWithDownloadStatus(wallpaper)
                )
                is WallpaperInfo -> StaticWallpaperPreviewItem.InnerItem(wallpaper)
                else -> throw IllegalArgumentException("Illegal selected wallpaper type ${wallpaper.javaClass.canonicalName}")
            }
        )

        override fun toString(): String {
            return "SelectWallpaper(wallpaper=$wallpaper)"
        }
    }

    data class DownloadWallpaper(val wallpaper: OnlineWallpaperItem, val confirmed: Boolean) :
        OnlinePreviewAction() {
        override fun toString(): String {
            return "DownloadWallpaper(wallpaper=$wallpaper, confirmed=$confirmed)"
        }
    }

    data class PauseDownloadWallpaper(val wallpaper: OnlineWallpaperItem) : OnlinePreviewAction() {
        override fun toString(): String {
            return "PauseDownloadWallpaper(wallpaper=$wallpaper)"
        }
    }

    data class ResumeDownloadWallpaper(val wallpaper: OnlineWallpaperItem) : OnlinePreviewAction() {
        override fun toString(): String {
            return "ResumeDownloadWallpaper(wallpaper=$wallpaper)"
        }
    }

    /**
     * A plain class rather than a data class, so two requests with equal fields are not equal and
     * toString is the default; the private constructor forces creation through the factories
     * below.
     */
    class WallpaperRequest private constructor(
        val category: OnlineWallpaperCategory,
        val id: String,
        val filePath: String,
        val url: String?
    ) : OnlinePreviewAction() {
        companion object {
            /**
             * Each factory fills at most one of filePath or id and leaves the other as an empty
             * string; url stays nullable in all three.
             */
            fun fromFilePath(
                category: OnlineWallpaperCategory,
                filePath: String,
                url: String?
            ): WallpaperRequest {
                return WallpaperRequest(category, "", filePath, url)
            }

            fun fromId(category: OnlineWallpaperCategory, id: String, url: String?): WallpaperRequest {
                return WallpaperRequest(category, id, "", url)
            }

            fun fromCategory(category: OnlineWallpaperCategory, url: String?): WallpaperRequest {
                return WallpaperRequest(category, "", "", url)
            }
        }
    }
}
