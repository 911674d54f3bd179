package com.oplus.wallpapers.model.shuffling

import android.content.Context
import com.oplus.wallpapers.model.bean.Folder

/**
 * A null result means shuffling wallpaper is unavailable on this device.
 */
interface ShufflingWallpaperRepo {
    suspend fun getShufflingWallpaperFolder(context: Context): Folder?
}
