/*
 * Fetches the data service on each call and returns its wallpaper repository; the non-null
 * assertion throws if getService returns null.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal object WallpaperRepoProvider : () -> WallpaperRepository {
    override fun invoke(): WallpaperRepository =
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).wallpaperRepo
}
