package com.oplus.wallpapers.ai.aiwallpaper

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperClipPhotoViewModel

/**
 * Each call builds a new factory; no instance is cached.
 */
internal val viewModelFactoryProvider: () -> ViewModelProvider.Factory = { AiWallpaperClipPhotoViewModel.AiWallpaperClipPhotoViewModelFactory() }
