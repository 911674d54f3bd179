package com.oplus.wallpapers.model.shuffling

import android.content.Context
import com.oplus.wallpapers.R
import com.oplus.wallpapers.model.bean.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ShufflingWallpaperUtil

object ShufflingWallpaperRepoImpl : ShufflingWallpaperRepo {
    override suspend fun getShufflingWallpaperFolder(context: Context): Folder? =
        withContext(Dispatchers.IO) {
            // The availability check runs on the IO dispatcher, so callers may call this from the
            // main thread.
            if (ShufflingWallpaperUtil.isAvailable(context)) {
                Folder.newInstance(
                    Folder.Type.SHUFFLING_WALLPAPER,
                    R.drawable.ic_shuffling_wallpaper_large,
                    R.drawable.ic_shuffling_wallpaper_small
                )
            } else {
                null
            }
        }
}
