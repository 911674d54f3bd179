/*
 * Declares suspend calls that set a bitmap as the home, lock or both wallpapers, each taking a
 * flag and an art-preview switch and returning an Int.
 */
package com.oplus.wallpapers.model

import android.graphics.Bitmap

interface WallpaperDataSource {

    suspend fun setHomeScreenWallpaper(
        bitmap: Bitmap, flag: Int,
        previewArtWallpaper: Boolean
    ): Int

    suspend fun setLockScreenWallpaper(
        bitmap: Bitmap, flag: Int,
        previewArtWallpaper: Boolean
    ): Int

    suspend fun setBothHomeScreenAndLockScreenWallpaper(
        bitmap: Bitmap,
        flag: Int,
        previewArtWallpaper: Boolean
    ): Int

}
