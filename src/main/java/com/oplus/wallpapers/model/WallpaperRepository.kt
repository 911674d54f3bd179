/*
 * Declares the wallpaper repository contract. Suspend functions save bitmaps to files, apply
 * bitmaps as home, lock or both wallpapers with a screen flag and a backup switch, and exchange
 * data with a connected wearable device. Each wallpaper setter returns an Int result. Plain
 * non-suspend functions hand out new cache files, and callers must run the suspend members from a
 * coroutine.
 */
package com.oplus.wallpapers.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.oplus.wallpapers.model.wearable.DeviceInfo
import com.oplus.wallpapers.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.utils.StatisticsUtils
import java.io.File

interface WallpaperRepository {

    /**
     * Store the create image.
     * @param bitmap The wallpaper bitmap to be stored.
     */
     suspend fun saveCreateImage(bitmap: Bitmap):File?

    /**
     * save image to file
     */
    suspend fun saveImageToFile(bitmap: Bitmap,saveFile: File): Boolean

    /**
     * set lock screen wallpaper
     */
    suspend fun setLockScreenWallpaper(
        bitmap: Bitmap,
        flagScreen: Int,
        bbackup: Boolean,
    ): Int

    /**
     * set home screen wallpaper
     */
    suspend fun setHomeScreenWallpaper(
        bitmap: Bitmap,
        flagScreen: Int,
        bbackup: Boolean,
    ): Int
    /**
     * set both home screen and lock screen wallpaper
     */
    suspend fun setBothHomeScreenAndLockScreenWallpaper(
        bitmap: Bitmap,
        flagScreen: Int,
        bbackup: Boolean,
    ): Int

    /**
     * set both home screen and lock screen wallpaper
     */
    suspend fun setBothHomeScreenAndLockScreenWallpaper(
        homeBitmap : Bitmap,
        lockBitmap : Bitmap,
        flagScreen: Int,
        bbackup: Boolean,
    ): Int

    suspend fun setLehuaWallpaper(
        bitmap: Bitmap,
        flagScreen: Int,
        bbackup: Boolean,
    ): Int

    /**
     * The newCache functions are not suspend, so callers get a File synchronously; whether the
     * file exists yet is left to the implementation.
     */
    fun newCacheOriginImageFile(): File

    fun newCacheNewStyleFile(): File

    fun newCacheWallpaperFile() : File

    fun newCacheWallpaperScrollWithLauncherFile() : File

    fun newCacheAnotherScreenWallpaperFile() : File

    fun newCacheAnotherScreenWallpaperScrollWithLauncherFile() : File

    fun newCacheWearableImageFile() : File

    /**
     * Returns null when no cropped image is produced; otherwise it returns the bitmap paired with
     * a Rect.
     */
    suspend fun getDefaultCroppedWearableImage(uri: Uri, width: Int, height: Int, retainScale: Boolean) : Pair<Bitmap, Rect>?

    suspend fun getConnectedDeviceInfo() : DeviceInfo?

    suspend fun setWearableWallpaper(deviceId: String, intputUri: Uri, previewUri: Uri) : SetWearableWallpaperResult

    suspend fun addApplyingWallpaperHistory(mode: Uri?, wallpaperSource: StatisticsUtils.WallpaperSource)
}
