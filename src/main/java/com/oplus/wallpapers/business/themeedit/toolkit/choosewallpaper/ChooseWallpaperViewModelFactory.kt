/*
 * Builds a ChooseWallpaperViewModel for a ViewModelProvider by looking up IDataService through
 * ServiceProvider and passing four of its repositories: built-in static, built-in live, online and
 * AI video.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

class ChooseWallpaperViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 系统自带图库处理
        val staticGalleryRepo = ServiceProvider.getService(IDataService::class.java)!!
            .builtInStaticWallpaperRepo
        val liveGalleryRepo = ServiceProvider.getService(IDataService::class.java)!!
            .builtInLiveWallpaperRepo
        val onlineRepo = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        val aiVideoWallpaperRepo = ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo
        return ChooseWallpaperViewModel(
            staticGalleryRepo,
            liveGalleryRepo,
            onlineRepo,
            aiVideoWallpaperRepo
        ) as T
    }

}
