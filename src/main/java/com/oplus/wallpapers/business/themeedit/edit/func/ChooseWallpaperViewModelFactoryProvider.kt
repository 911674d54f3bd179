/*
 * Builds a new ChooseWallpaperViewModelFactory on each call and returns it as a
 * ViewModelProvider.Factory.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import androidx.lifecycle.ViewModelProvider
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModelFactory

private object ChooseWallpaperViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    /**
     * No instance is shared, so each caller gets a separate factory.
     */
    override fun invoke(): ViewModelProvider.Factory = ChooseWallpaperViewModelFactory()
}
