/*
 * Supplies the ViewModel factory for the online static wallpaper preview, creating a new
 * OnlineStaticWallpaperPreviewViewModelProvider on each call.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.preview.online.staticw.OnlineStaticWallpaperPreviewViewModelProvider

class PreviewViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return OnlineStaticWallpaperPreviewViewModelProvider()
    }
}
