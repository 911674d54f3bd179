/*
 * Holds one process-wide flag: @Volatile makes a write on one thread visible to readers on others,
 * and the private setter routes changes through setLiveWallpaper or reset.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

/**
 * State of the lock wallpaper being edited: LockViewHolder marks whether it is a live wallpaper;
 * VideoStateListener resets it when a lock video without a resource name is prepared.
 */
object LockWallpaperHelper {
    @Volatile
    var isLiveWallpaper = false
        private set

    fun setLiveWallpaper(live: Boolean) {
        isLiveWallpaper = live
    }

    fun reset() {
        isLiveWallpaper = false
    }
}
