/*
 * Supplies the online wallpaper repository by looking up the registered IDataService and returning
 * its repo; the `!!` throws a NullPointerException if no such service is registered.
 */
package com.oplus.wallpapers.systemtheme

import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal object OnlineRepoProvider : () -> OnlineWallpaperRepo {
    override fun invoke(): OnlineWallpaperRepo {
        val dataService = ServiceProvider.getService(IDataService::class.java)!!
        return dataService.onlineWallpaperRepo
    }
}
