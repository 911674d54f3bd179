/*
 * Builds the home screen's HomeViewModel for ViewModelProvider. It takes the application context
 * from AbsWallpapersApp, pulls nine repositories out of the IDataService found through
 * ServiceProvider, and passes them to the HomeViewModel constructor in a fixed order.
 */
package com.oplus.wallpapers.business.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider

class HomeViewModelFactory : ViewModelProvider.Factory {
    /**
     * A HomeViewModel is built whatever modelClass is passed in, and the unchecked cast hands it
     * back as the requested type T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val context = AbsWallpapersApp.getInstance().applicationContext
        // Each repository comes from its own ServiceProvider lookup. If no IDataService is
        // registered, the !! throws NullPointerException before any ViewModel is made.
        val onlineWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).onlineWallpaperRepo
        val artWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).artWallpaperRepo
        val builtInStaticWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInStaticWallpaperRepo
        val builtInLiveWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).builtInLiveWallpaperRepo
        val recentWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).recentWallpaperRepo
        val galleryRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).galleryRepo
        val shufflingWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).shufflingWallpaperRepo
        val aiWallpaperRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).aiWallpaperRepo
        val accountInfoRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).accountInfoRepo

        // The argument order must match the order of the HomeViewModel constructor's parameters.
        return HomeViewModel(
            context,
            onlineWallpaperRepo,
            artWallpaperRepo,
            builtInStaticWallpaperRepo,
            builtInLiveWallpaperRepo,
            recentWallpaperRepo,
            galleryRepo,
            shufflingWallpaperRepo,
            aiWallpaperRepo,
            accountInfoRepo
        ) as T
    }
}
