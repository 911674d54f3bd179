/*
 * Supplies a ViewModelProvider.Factory as a plain function object; each call builds a fresh
 * ChooseWallpaperViewModelFactory, so callers never share a factory instance.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModelFactory

/** 提供 ChooseWallpaperViewModelFactory */
object ChooseWallpaperFactoryProvider : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return ChooseWallpaperViewModelFactory()
    }
}
