/*
 * Declares a suspending lookup of the shuffling wallpaper folder, which may be null.
 */
package com.oplus.wallpapers.core.data.model.shuffling

import android.content.Context
import com.oplus.wallpapers.core.data.model.bean.Folder

interface ShufflingWallpaperRepo {
    suspend fun getShufflingWallpaperFolder(context: Context): Folder?
}
