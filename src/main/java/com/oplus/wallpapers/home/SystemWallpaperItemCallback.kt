package com.oplus.wallpapers.home

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem

/**
 * Receives the stored row of an online wallpaper tapped in a system-wallpaper set. A downloaded
 * row opens its preview; otherwise the tapped item, which carries the live download state, is
 * handled as a download.
 */
class SystemWallpaperItemCallback(
    private val wallpaper: OnlineWallpaperItem,
    private val activity: HomeActivity
) : (OnlineWallpaperItem?) -> Unit {
    override fun invoke(stored: OnlineWallpaperItem?) {
        activity.handleDownload(if (stored?.isDownloaded == true) stored else wallpaper)
    }
}
