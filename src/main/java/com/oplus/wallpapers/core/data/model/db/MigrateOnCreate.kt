/*
 * Suspending counterpart of the creation callback that looks up IThemeEditService and runs
 * initTheme, throwing if no service is registered.
 */
package com.oplus.wallpapers.core.data.model.db

import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils

suspend fun migrateOnCreate() {
    LogUtils.d("InspirationThemeDataBase", "migrate onCreate")
    val service = ServiceProvider.getService(IThemeEditService::class.java)!!
    service.initTheme()
}
