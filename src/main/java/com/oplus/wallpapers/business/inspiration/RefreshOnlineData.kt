/*
 * Refreshes the inspiration view model's data. With the online theme feature off, it only calls
 * showData and returns. Otherwise it may show data at once, and only when the network is available
 * does it load online themes and then show data again.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.rely.utils.LogUtils

suspend fun InspirationViewModel.refreshOnlineData(reload: Boolean, showRefreshed: Boolean, keepFilter: Boolean) {
    if (!this.isOnlineThemeFeatured) {
        LogUtils.log(
            "InspirationViewModel",
            "Refresh data with online feature disabled"
        )
        this.showData(false, false, reload)
        return
    }
    val isNetworkAvailable = this.getNetworkState()
    LogUtils.log(
        "InspirationViewModel",
        "Refresh data, network state " + isNetworkAvailable
    )
    if (showRefreshed) {
        val it = _viewState.value
        // Keeps the current loading flag and treats a missing view state as still loading.
        this.showData(it?.isLoading ?: true, keepFilter, reload)
    }
    if (!isNetworkAvailable) {
        return
    }
    mOnlineThemeRepo.loadOnlineThemes(mAppContext)
    if (showRefreshed) {
        showRefreshedData(false, reload)
    } else {
        this.showData(false, keepFilter, reload)
    }
}
