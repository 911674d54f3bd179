/*
 * Declares the wallpaper operations: setting the home screen, lock screen or both from bitmaps or
 * streams, handing a bitmap to the Lehua flow, sending original and cropped images to a connected
 * wearable, saving images, and recording applied wallpapers. Every method except the newCache ones
 * is a suspend function; the newCache methods are plain calls that only return a path. The set
 * methods report an Int status, wearable setting returns a SetWearableWallpaperResult, and
 * saveCreateImage returns null when it cannot save.
 */
package com.oplus.wallpapers.core.data.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import java.io.File
import java.io.InputStream

interface WallpaperRepository {
    suspend fun setBothHomeScreenAndLockScreenWallpaper(
        bitmap: Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int

    suspend fun setBothHomeScreenAndLockScreenWallpaper(
        homeScreenBitmap: Bitmap,
        lockScreenBitmap: Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int

    suspend fun setHomeScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int

    suspend fun setLockScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int

    suspend fun setLehuaWallpaper(bitmap: Bitmap, source: Int, scaleAnimationEnable: Boolean): Int
    suspend fun saveCreateImage(bitmap: Bitmap): File?
    suspend fun setWearableWallpaper(
        unique: String,
        originImage: Uri,
        croppedImage: Uri
    ): SetWearableWallpaperResult

    /**
     * In WallpaperRepositoryImpl each of these returns a fresh UUID-named path in the cache
     * directory and does not create the file.
     */
    fun newCacheOriginImageFile(): File
    fun newCacheWallpaperFile(): File
    fun newCacheAnotherScreenWallpaperFile(): File
    fun newCacheWallpaperScrollWithLauncherFile(): File
    fun newCacheAnotherScreenWallpaperScrollWithLauncherFile(): File
    fun newCacheNewStyleFile(): File
    fun newCacheWearableImageFile(): File
    suspend fun saveImageToFile(bitmap: Bitmap, file: File): Boolean
    suspend fun getDefaultCroppedWearableImage(
        sourceImageUri: Uri,
        aspectX: Int,
        aspectY: Int,
        scaleAnimationEnable: Boolean
    ): Pair<Bitmap, Rect>

    suspend fun getConnectedDeviceInfo(): DeviceInfo?
    suspend fun addApplyingWallpaperHistory(
        imageUri: Uri,
        source: StatisticsUtils.SetWallpaperSource
    )
}
