/*
 * Picks the refresh path: with the online feature off it shows data with no loading and no
 * reordering, then returns; offline it shows the no-internet view; otherwise it refreshes the
 * online repository and redraws. showThemeStoreWallpaper runs on every path except that early
 * return.
 */
package com.oplus.wallpapers.business.home.viewmodel

import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * refresh home page and check network status;
 * @param loadLocalDataFirst show local data before refreshing from network ?
 * @param reOrder need re-order ?
 */
internal suspend fun HomeViewModel.refreshDataInternal(loadLocalDataFirst: Boolean, reOrder: Boolean) {
    if (!mIsEnableOnlineFeature) {
        LogUtils.a("HomeViewModel", "Refresh data with online feature disabled")
        showData(isLoading = false, reOrderOnlineWallpapers = false)
        return
    }
    val internetState = getNetworkState()
    LogUtils.a("HomeViewModel", "Refresh data, network state $internetState")
    if (internetState) {
        if (loadLocalDataFirst) {
            // Keeps the current loading flag, or true before any state exists.
            showData(_viewState.value?.isLoading ?: true, reOrder)
        }
        mOnlineWallpaperRepo.refreshWallpaperData(mAppContext)
        if (loadLocalDataFirst) {
            showRefreshedData(false)
        } else {
            showData(isLoading = false, reOrderOnlineWallpapers = reOrder)
        }
    } else {
        showNoInternetData()
    }
    showThemeStoreWallpaper()
}
