package com.oplus.wallpapers.ai.aiwallpaper

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperManagerViewModel

/**
 * Supplies the factory lazily, so the view model is only built on first access.
 */
private object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return AiWallpaperManagerViewModel.AiWallpaperManagerViewModelFactory()
    }
}
