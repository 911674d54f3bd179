/*
 * Refreshes online wallpaper data only when the system download preference is on, running the list
 * and size-limit refreshes concurrently on the IO dispatcher, then updating the cache.
 */
package com.oplus.wallpapers.core.data.model.online

import android.content.Context
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

internal suspend fun OnlineWallpaperRepoImpl.refreshWallpaperDataInScope(context: Context) {
    LogUtils.log("OnlineWallpaperRepo", "Refresh data")
    // When the preference has never been set, its stored default decides.
    val isWallpaperDownload = WallpaperPrefs.getBoolean(
        context,
        "system_download_open",
        WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT
    )
    LogUtils.log("OnlineWallpaperRepo", "Refresh data isWallpaperDownload:$isWallpaperDownload")
    if (!isWallpaperDownload) return
    withContext(mIOWorkDispatcher) {
        // Refresh the list and the size limit in parallel, then update the cache
        supervisorScope {
            // Under supervisorScope, a failing child does not cancel its sibling.
            val refreshWallpaperList = launch {
                refreshWallpaperList()
            }
            val refreshFileSizeLimit = launch {
                refreshFileSizeLimit()
            }
            // Both joins return even after a child fails, so updateCacheData runs once both
            // refreshes have ended.
            refreshWallpaperList.join()
            refreshFileSizeLimit.join()
            updateCacheData()
        }
    }
}
