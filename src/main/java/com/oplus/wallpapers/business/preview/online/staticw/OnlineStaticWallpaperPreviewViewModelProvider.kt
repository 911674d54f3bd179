/*
 * Builds the online static wallpaper preview view model from the application instance's context
 * and three repositories fetched from the registered IDataService.
 */
package com.oplus.wallpapers.business.preview.online.staticw

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider

class OnlineStaticWallpaperPreviewViewModelProvider : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val applicationContext: Context = AbsWallpapersApp.getInstance().applicationContext
        // Each lookup asserts that the service is non-null, so creation throws
        // NullPointerException if no IDataService is registered.
        val onlineWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).onlineWallpaperRepo
        val wallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInStaticWallpaperRepo
        val massWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInLiveWallpaperRepo
        // The cast is unchecked: this view model is returned whatever modelClass is requested, so
        // a request for an unrelated class fails with ClassCastException at the caller.
        @Suppress("UNCHECKED_CAST")
        return OnlineStaticWallpaperPreviewViewModel(
            applicationContext,
            onlineWallpaperRepo,
            wallpaperRepo,
            massWallpaperRepo
        ) as T
    }
}
