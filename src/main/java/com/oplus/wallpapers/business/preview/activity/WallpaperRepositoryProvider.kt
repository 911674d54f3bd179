/*
 * Supplies the wallpaper repository as a zero-argument function, and throws a NullPointerException
 * from !! if ServiceProvider returns null for IDataService.
 */
package com.oplus.wallpapers.business.preview.activity

import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

// 从服务中心取得 IDataService，并返回其壁纸仓库
internal object WallpaperRepositoryProvider : () -> WallpaperRepository {
    override fun invoke(): WallpaperRepository =
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).wallpaperRepo
}
