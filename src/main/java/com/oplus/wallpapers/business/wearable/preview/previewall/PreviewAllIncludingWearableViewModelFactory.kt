/*
 * Builds the preview view model from the app instance and the repo that the registered data
 * service exposes.
 */
package com.oplus.wallpapers.business.wearable.preview.previewall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider

class PreviewAllIncludingWearableViewModelFactory() : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val application = AbsWallpapersApp.instance
        // Throws NullPointerException at once if no IDataService is registered.
        val dataService = ServiceProvider.getService(IDataService::class.java)!! as IDataService
        val wallpaperRepo = dataService.wallpaperRepo

        // The requested modelClass is ignored, so a wrong type fails only where the caller uses
        // the result.
        @Suppress("UNCHECKED_CAST")
        return PreviewAllIncludingWearableViewModel(application, wallpaperRepo) as T
    }
}
