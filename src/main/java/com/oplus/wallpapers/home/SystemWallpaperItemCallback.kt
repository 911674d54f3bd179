/*
 * Routes a tap on an online wallpaper in a system-wallpaper set. It uses the row found in storage
 * for that wallpaper to choose between the static preview and download handling.
 */
package com.oplus.wallpapers.home

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider

/**
 * Receives the stored row of an online wallpaper tapped in a system-wallpaper set. A downloaded
 * static row opens the static preview for its id (handleDownload's downloaded branch opens the
 * live one); otherwise the row, or the tapped item with its live download state, is handled as a
 * download.
 */
class SystemWallpaperItemCallback(
    private val wallpaper: OnlineWallpaperItem,
    private val activity: HomeActivity
) : (OnlineWallpaperItem?) -> Unit {
    override fun invoke(stored: OnlineWallpaperItem?) {
        // Only a row that is both downloaded and static opens the static preview. A null row fails
        // both checks.
        if (stored?.isDownloaded == true && stored.category == OnlineWallpaperCategory.STATIC) {
            ServiceProvider.getService(IPreviewService::class.java)!!
                .showOnlineStaticWallpaperPreviewActivity(activity, OnlineWallpaperCategory.STATIC, stored.id)
        } else {
            // A downloaded non-static row is passed as stored. Otherwise, including null, the
            // tapped wallpaper is passed, so a stored but undownloaded static row still sends the
            // tapped item.
            activity.handleDownload(if (stored?.isDownloaded == true) stored else wallpaper)
        }
    }
}
