/*
 * Immutable snapshot of the home screen UI: network and loading flags, the statement flag, folder
 * and wallpaper lists (local, online, grouped and theme-store columns), and download info keyed by
 * string. The companion create builds the starting state, and the feature set passed in decides
 * which wallpaper sections the derived has-flags report. All fields are val, so a changed state is
 * a new instance (for example from copy) rather than a mutated one.
 */
package com.oplus.wallpapers.business.home.state

import com.oplus.wallpapers.core.data.model.bean.ArtWallpaperSet
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperListItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.themestore.ThemeStoreColumnData
import java.util.EnumSet

/**
 * 首页 UI 状态。
 */
data class HomeViewState(
    val isNetworkAvailable: Boolean,
    val isLoading: Boolean,
    val showStatement: Boolean,
    val folderData: List<Folder>,
    val artWallpaperData: ArtWallpaperSet?,
    val onlineWallpaper: List<OnlineWallpaperItem>?,
    val staticWallpaper: List<WallpaperListItem>,
    val liveWallpaper: List<WallpaperListItem>,
    val supportFeatures: EnumSet<Feature>,
    val downloadInfo: Map<String, DownloadInfo<String>>,

    val onlineLiveWallpaper: List<OnlineWallpaperItem>,
    val onlineStaticWallpaper: List<OnlineWallpaperItem>,
    val staticGroups: List<WallpaperGroup>,
    val shufflingFolder: Folder?,
    val themestoreStaticGroups: List<ThemeStoreColumnData>?,
    ) {

    companion object {
        /**
         * Starts with network assumed available and not loading; artWallpaperData, onlineWallpaper
         * and shufflingFolder start as null, while themestoreStaticGroups, though nullable, starts
         * as an empty list.
         */
        fun create(showStatement: Boolean, features: EnumSet<Feature>): HomeViewState {
            // showStatement is passed by position among named arguments; this compiles only
            // because it sits third in the constructor, so reordering the constructor parameters
            // would break this call.
            return HomeViewState(
                isNetworkAvailable = true,
                isLoading = false,
                showStatement,
                folderData = emptyList(),
                artWallpaperData = null,
                onlineWallpaper = null,
                staticWallpaper = emptyList(),
                liveWallpaper = emptyList(),
                supportFeatures = features,
                downloadInfo = emptyMap(),
                onlineLiveWallpaper = emptyList(),
                onlineStaticWallpaper = emptyList(),
                staticGroups = emptyList(),
                shufflingFolder = null,
                themestoreStaticGroups = emptyList(),
            )
        }
    }

    /**
     * 是否支持在线壁纸。
     */
    val hasOnlineWallpaper get() = supportFeatures.contains(Feature.ONLINE_WALLPAPER)

    /**
     * 是否支持经典壁纸。
     */
    val hasClassicalWallpaper get() = supportFeatures.contains(Feature.CLASSICAL_WALLPAPER)

    /**
     * 是否支持素材壁纸。
     */
    val hasTexturedWallpaper get() = supportFeatures.contains(Feature.TEXTURED_WALLPAPER)

    /**
     * 首页支持的功能。
     */
    enum class Feature {
        // Membership of these constants in supportFeatures drives the has-properties above;
        // MORE_WALLPAPER has no derived property here and can only be checked on supportFeatures
        // directly.
        ONLINE_WALLPAPER,     // 支持在线壁纸
        CLASSICAL_WALLPAPER,  // 支持经典壁纸
        TEXTURED_WALLPAPER,   // 支持素材壁纸
        MORE_WALLPAPER        // 支持更多壁纸
    }
}
