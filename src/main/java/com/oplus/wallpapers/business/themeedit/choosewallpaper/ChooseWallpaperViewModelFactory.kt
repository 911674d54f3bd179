/*
 * Creates ChooseWallpaperViewModel from three repositories taken from the IDataService registered
 * with ServiceProvider, looking the service up once for each repository. A missing service throws
 * NullPointerException. The requested modelClass is ignored, so the unchecked cast assumes only
 * this model is requested.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

class ChooseWallpaperViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChooseWallpaperViewModel(
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService)
                .getBuiltInStaticWallpaperRepo(),
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService)
                .getBuiltInLiveWallpaperRepo(),
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService)
                .getOnlineWallpaperRepo()
        ) as T
    }
}
