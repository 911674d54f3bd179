/*
 * Fetches theme details for the receiver id from the online theme repository and passes the item,
 * which may be null, to the callback.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

internal suspend fun String.loadThemeDetail(callback: ((OnlineThemeItem?) -> Unit)) {
    // Throws a NullPointerException if no IDataService is registered.
    return ServiceProvider.getService(IDataService::class.java)!!
        .onlineThemeRepo.fetchThemeDetail(this)
        .let {
            // Without the feature, items of media type 3 are handed on as media type 0
            if (AppFeatureUtil.isVideoWallpaperFeature() || it == null || it.playableMediaType != 3) it else it.copy(
                playableMediaType = 0)
        }.let { callback.invoke(it) }
}
