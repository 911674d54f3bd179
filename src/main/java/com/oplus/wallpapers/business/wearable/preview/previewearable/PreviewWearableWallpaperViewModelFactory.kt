/*
 * Builds a PreviewWearableWallpaperViewModel whatever modelClass is requested. It passes in the
 * application instance and the repository from the registered data service.
 */
package com.oplus.wallpapers.business.wearable.preview.previewearable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider

class PreviewWearableWallpaperViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The !! throws if no IDataService is registered.
        val repo = ServiceProvider.getService(IDataService::class.java)!!.wallpaperRepo
        return (PreviewWearableWallpaperViewModel(AbsWallpapersApp.instance, repo)) as T
    }
}
