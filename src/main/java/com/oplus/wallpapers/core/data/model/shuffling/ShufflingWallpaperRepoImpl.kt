/*
 * Returns a shuffling-wallpaper folder with its large and small icons when the support check
 * passes, and null when it fails, so callers can leave the entry out.
 */
package com.oplus.wallpapers.core.data.model.shuffling

import android.content.Context
import com.oplus.wallpapers.R
import com.oplus.wallpapers.core.data.model.bean.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.oplus.wallpapers.core.data.utils.ShufflingSupportUtils

/**
 * As an object with no fields, one shared instance serves every caller and keeps no state between
 * calls.
 */
object ShufflingWallpaperRepoImpl : ShufflingWallpaperRepo {
    override suspend fun getShufflingWallpaperFolder(context: Context): Folder? =
        withContext(Dispatchers.IO) {
            // The availability check runs on the IO dispatcher, so callers may call this from the
            // main thread.
            if (ShufflingSupportUtils.isShufflingWallpaperAvailable(context)) {
                Folder.newInstance(
                    Folder.Type.SHUFFLING_WALLPAPER,
                    R.drawable.ic_shuffling_wallpaper_large,
                    R.drawable.ic_shuffling_wallpaper_small
                )
            } else {
                // Callers must handle null, since unsupported devices get no folder at all.
                null
            }
        }
}
