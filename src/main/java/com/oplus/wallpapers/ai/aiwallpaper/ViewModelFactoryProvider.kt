/*
 * Holds two view-model factory suppliers. The lambda builds a clip-photo view-model factory, and
 * the object builds a manager view-model factory. Each invocation creates a new factory instance.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperClipPhotoViewModel
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperManagerViewModel

internal val viewModelFactoryProvider: () -> ViewModelProvider.Factory = { AiWallpaperClipPhotoViewModel.AiWallpaperClipPhotoViewModelFactory() }

/**
 * It shares the lambda's type, so either supplier can be passed wherever a factory supplier is
 * expected.
 */
internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return AiWallpaperManagerViewModel.AiWallpaperManagerViewModelFactory()
    }
}
