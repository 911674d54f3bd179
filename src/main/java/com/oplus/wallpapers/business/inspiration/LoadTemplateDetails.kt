/*
 * Refreshes the online themes with the argument true and converts each item with
 * toTemplateDetail(null). The callback receives the list in the same order.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal suspend fun loadTemplateDetails(callback: ((List<TemplateDetail?>) -> Unit)) {
    // Throws a NullPointerException if no IDataService is registered.
    return (ServiceProvider.getService(IDataService::class.java)!!
        .onlineThemeRepo.refreshOnlineThemes(true) as List<OnlineThemeItem>)
        .map {
            it.toTemplateDetail(null)
        }.let { callback.invoke(it) }
}
