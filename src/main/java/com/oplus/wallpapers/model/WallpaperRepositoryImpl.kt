/*
 * Implements the wallpaper repository, forwarding the work to the wearable, wallpaper and
 * apply-history data sources that are handed in once through getInstance. The suspend methods move
 * their work onto Dispatchers.IO; the home, lock and both-screen setters also add NonCancellable,
 * so a set that has started still finishes if the caller is cancelled. Images coming in as content
 * URIs are decoded and written to uniquely named cache files, then shared again through this app's
 * FileProvider authority; setWearableWallpaper and setLehuaWallpaper follow this path. The
 * companion keeps a single instance behind a lock and provides the JPEG encoding used when saving
 * created images.
 */
package com.oplus.wallpapers.model

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Log

import androidx.core.content.FileProvider

import com.oplus.wallpapers.model.history.ApplyWallpaperHistoryDataSource
import com.oplus.wallpapers.model.pictorial.LehuaWallpaperUtil
import com.oplus.wallpapers.model.wearable.DeviceInfo
import com.oplus.wallpapers.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.model.wearable.WearableInfoDataSource
import com.oplus.wallpapers.utils.FileUtils
import com.oplus.wallpapers.utils.StatisticsUtils.WallpaperSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import common.InstanceHolder
import common.Logger
import common.decodeBitmap
import common.saveBitmap

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class WallpaperRepositoryImpl private constructor(
    context: Context,
    private val mWearableInfoDataSource: WearableInfoDataSource,
    private val mWallpaperDataSource: WallpaperDataSource,
    private val mApplyWallpaperHistoryDataSource: ApplyWallpaperHistoryDataSource
) : WallpaperRepository {

    /**
     * Only the application context is stored, so the singleton does not keep a caller's Activity
     * alive.
     */
    private val mAppContext: Context = context.applicationContext

    /**
     * File URIs are recorded by their bare path and every other scheme by the whole URI string, so
     * a null can only come from a file URI that has no path. CREATE_WALLPAPER returns early and
     * writes no history; each other source is mapped to the package name stored with the current
     * time.
     */
    override suspend fun addApplyingWallpaperHistory(imageUri: Uri, wallpaperSource: WallpaperSource) {
        // For add image uri check
        val imagePath: String? = if (ContentResolver.SCHEME_FILE == imageUri.scheme) {
            imageUri.path
        } else {
            imageUri.toString()
        }
        if (imagePath == null) {
            Logger.error(TAG, "Fail to add wallpaper history with a null image path")
            return
        }
        val pkgName = when (wallpaperSource) {
            WallpaperSource.CREATE_WALLPAPER -> {
                return
            }
            WallpaperSource.STATIC_WALLPAPER -> {
                ApplyWallpaperHistoryDataSource.PackageName.WALLPAPERS
            }
            WallpaperSource.GALLERY -> {
                ApplyWallpaperHistoryDataSource.PackageName.GALLERY
            }
            WallpaperSource.THEME_STORE, WallpaperSource.ART_WALLPAPER -> {
                ApplyWallpaperHistoryDataSource.PackageName.THEME_STORE
            }
        }
        mApplyWallpaperHistoryDataSource.addApplyingWallpaperHistory(imagePath, System.currentTimeMillis(), pkgName)
    }

    /**
     * Passes 2000L straight to the data source and returns whatever device info it gives back.
     */
    override suspend fun getConnectedDeviceInfo(): DeviceInfo {
        return mWearableInfoDataSource.getConnectedDeviceInfo(2000L)
    }

    /**
     * Decodes the source and returns a centred crop with the ratio aspectX:aspectY, together with
     * its Rect in source pixels. With scaling on, the usable area shrinks by 1.1 and is centred.
     * Example: a 1000x2000 source with aspect 1:1 gives originW 1818 (from the height), originH
     * 909 (from the width), offsets 45 and 91, scale 909, and a 909x909 crop at x 45, y 545.
     */
    override suspend fun getDefaultCroppedWearableImage(sourceImageUri: Uri, aspectX: Int, aspectY: Int, scaleAnimationEnable: Boolean): Pair<Bitmap, Rect> {
        return withContext(Dispatchers.IO) {
            // Calculate default crop rect
            val origin = decodeBitmap(mAppContext, sourceImageUri)
            val originW = if (scaleAnimationEnable) {
                (origin.height / 1.1f).toInt()
            } else {
                origin.height
            }
            val originH = if (scaleAnimationEnable) {
                (origin.width / 1.1f).toInt()
            } else {
                origin.width
            }
            val offsetX = (origin.width - originH) / 2
            val offsetY = (origin.height - originW) / 2
            // The smaller ratio keeps the crop inside the usable area, and the coerceAtMost calls
            // clamp any rounding that pushes past it.
            val scale = minOf(originW.toFloat() / aspectY, originH.toFloat() / aspectX)
            val cropW = (aspectX * scale).toInt().coerceAtMost(originH)
            val cropH = (aspectY * scale).toInt().coerceAtMost(originW)
            val x = (originH - cropW) / 2 + offsetX
            val y = (originW - cropH) / 2 + offsetY
            Logger.info(TAG, "Crop bitmap as default, w $originH h $originW x $x y $y cropW $cropW cropH $cropH")
            Pair(Bitmap.createBitmap(origin, x, y, cropW, cropH), Rect(x, y, x + cropW, y + cropH))
        }
    }

    /**
     * Each cache factory adds a random UUID, so repeated calls never collide; only the prefix
     * tells the kinds of file apart.
     */
    override fun newCacheAnotherScreenWallpaperFile(): File {
        return File(FileUtils.getImageCacheDir(), "another_screen_w_${UUID.randomUUID()}")
    }

    override fun newCacheAnotherScreenWallpaperScrollWithLauncherFile(): File {
        return File(FileUtils.getImageCacheDir(), "another_screen_wsws_${UUID.randomUUID()}")
    }

    override fun newCacheNewStyleFile(): File {
        return File(FileUtils.getImageCacheDir(), "cnsw_${UUID.randomUUID()}")
    }

    override fun newCacheOriginImageFile(): File {
        return File(FileUtils.getImageCacheDir(), "oi_${UUID.randomUUID()}")
    }

    override fun newCacheWallpaperFile(): File {
        return File(FileUtils.getImageCacheDir(), "w_${UUID.randomUUID()}")
    }

    override fun newCacheWallpaperScrollWithLauncherFile(): File {
        return File(FileUtils.getImageCacheDir(), "wsws_${UUID.randomUUID()}")
    }

    override fun newCacheWearableImageFile(): File {
        return File(FileUtils.getImageCacheDir(), "cww_${UUID.randomUUID()}")
    }

    /**
     * Unlike the other factories, the name is fixed, so every call points to the same file and
     * each new Lehua wallpaper replaces the previous one.
     */
    fun newLehuaWallpaperFile(): File {
        return File(FileUtils.getImageCacheDir(), "lehua_wallpaper")
    }

    override suspend fun saveCreateImage(bitmap: Bitmap): File? {
        return withContext(Dispatchers.IO) {
            try {
                // The folder name is joined straight onto filesDir's absolute path, and mkdir
                // creates only that one level.
                val dir = File("${mAppContext.filesDir.absolutePath}had_used_wallpaper")
                if (!dir.exists()) {
                    dir.mkdir()
                }
                // The name has one-second resolution, so two saves within the same second target
                // the same path.
                val fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".png"
                val path = dir.absolutePath + File.separator + fileName
                // The bitmap is first encoded fully into memory as a quality-100 JPEG, then
                // streamed to the path. A false result and any exception both end as null.
                val result = FileUtils.saveStreamToFile(bitmap.toImageInputStream(), path)
                Logger.info(TAG, "Save create image result: $result")
                if (result) {
                    File(path)
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Fail to save create image, $e")
                null
            }
        }
    }

    override suspend fun saveImageToFile(bitmap: Bitmap, file: File): Boolean {
        return withContext(Dispatchers.IO) {
            bitmap.saveBitmap(file)
        }
    }

    /**
     * Passes the same bitmap as both images, so the overload below takes its single combined-call
     * branch.
     */
    override suspend fun setBothHomeScreenAndLockScreenWallpaper(bitmap: Bitmap, whichScreen: Int, isWallpaperBackupAble: Boolean): Int {
        return setBothHomeScreenAndLockScreenWallpaper(bitmap, bitmap, whichScreen, isWallpaperBackupAble)
    }

    override suspend fun setHomeScreenWallpaper(bitmap: Bitmap, whichScreen: Int, isWallpaperBackupAble: Boolean): Int {
        return withContext(Dispatchers.IO + NonCancellable) {
            mWallpaperDataSource.setHomeScreenWallpaper(bitmap, whichScreen, isWallpaperBackupAble)
        }
    }

    /**
     * Returns -1 when the bitmap is already recycled or addWallpaper fails, otherwise 0.
     */
    override suspend fun setLehuaWallpaper(bitmap: Bitmap, source: Int, scaleAnimationEnable: Boolean): Int {
        // Not NonCancellable, unlike the home and lock setters. Returns -1 early when the bitmap
        // is recycled, since it can no longer be saved.
        return withContext(Dispatchers.IO) {
            if (bitmap.isRecycled) {
                return@withContext -1
            }
            // 创建临时uri
            val wallpaperFile = newLehuaWallpaperFile()
            // The file is fixed, so this URI is the same on every call.
            var wallpaperUri = FileProvider.getUriForFile(mAppContext, "${mAppContext.packageName}.fileProvider", wallpaperFile)
            // 清除已经存在的临时文件以及对应uri
            if (wallpaperFile.exists()) {
                mAppContext.revokeUriPermission("com.heytap.pictorial", wallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                wallpaperFile.delete()
            }
            bitmap.saveBitmap(wallpaperFile)
            Log.i("WallpaperRepo", "setLehuaWallpaper: $wallpaperUri")
            // The receiving package needs read access to the URI before addWallpaper hands it
            // over.
            mAppContext.grantUriPermission("com.heytap.pictorial", wallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // With scaling on, the two offsets are 5% of the width and height (a 1080x2400 bitmap
            // gives 54 and 120) and the scale is 1.1f; with it off, both offsets are 0 and the
            // scale is 1.0f.
            val res = LehuaWallpaperUtil.addWallpaper(
                mAppContext,
                wallpaperUri.toString(), (bitmap.width * 0.1f / 2).toInt().takeIf { scaleAnimationEnable } ?: 0,
                (bitmap.height * 0.1f / 2).toInt().takeIf { scaleAnimationEnable } ?: 0,
                bitmap.width,
                bitmap.height, 1.1f.takeIf { scaleAnimationEnable } ?: 1.0f,
                0, source
            )
            Log.i("WallpaperRepo", "setLehuaWallpaper: $res")
            if (res) 0 else -1
        }
    }

    override suspend fun setLockScreenWallpaper(bitmap: Bitmap, whichScreen: Int, isWallpaperBackupAble: Boolean): Int {
        return withContext(Dispatchers.IO + NonCancellable) {
            mWallpaperDataSource.setLockScreenWallpaper(bitmap, whichScreen, isWallpaperBackupAble)
        }
    }

    /**
     * Content URIs cannot be turned into FileProvider URIs directly, so each one is decoded and
     * copied into a fresh cache file; file URIs are used from their own path. Only the cache
     * copies made here are deleted afterwards, and only once setWallpaper, given 5000L, has
     * returned.
     */
    override suspend fun setWearableWallpaper(unique: String, originImage: Uri, croppedImage: Uri): SetWearableWallpaperResult {
        return withContext(Dispatchers.IO) {
            // 如果传入的是文件流，则转为文件对象
            val originImageIsStream = ContentResolver.SCHEME_CONTENT == originImage.scheme
            val originFile = if (originImageIsStream) {
                // 缓存文件
                Logger.info(TAG, "Save origin image to cache")
                val origin = decodeBitmap(mAppContext, originImage)
                val saved = newCacheOriginImageFile().also { origin.saveBitmap(it) }
                saved
            } else {
                File(originImage.path)
            }
            val croppedImageIsStream = ContentResolver.SCHEME_CONTENT == croppedImage.scheme
            val croppedFile = if (croppedImageIsStream) {
                Logger.info(TAG, "Save cropped image to cache")
                // 缓存文件
                val image = decodeBitmap(mAppContext, croppedImage)
                // This calls saveImageToFile, which switches to Dispatchers.IO again; it is
                // already on IO here, so the switch adds no work.
                val saved = newCacheWearableImageFile().also { saveImageToFile(image, it) }
                saved
            } else {
                File(croppedImage.path)
            }
            val originImageNewUri = FileProvider.getUriForFile(mAppContext, "${mAppContext.packageName}.fileProvider", originFile)
            val croppedImageNewUri = FileProvider.getUriForFile(mAppContext, "${mAppContext.packageName}.fileProvider", croppedFile)
            val result = mWearableInfoDataSource.setWallpaper(unique, originImageNewUri, croppedImageNewUri, 5000L)
            // 删除文件
            if (originImageIsStream) {
                originFile.delete()
            }
            if (croppedImageIsStream) {
                croppedFile.delete()
            }
            result
        }
    }

    override suspend fun setBothHomeScreenAndLockScreenWallpaper(homeScreenBitmap: Bitmap, lockScreenBitmap: Bitmap, whichScreen: Int, isWallpaperBackupAble: Boolean): Int {
        return withContext(Dispatchers.IO + NonCancellable) {
            // Compares by reference, so equal content held in two separate Bitmap objects still
            // takes the separate branch.
            if (homeScreenBitmap == lockScreenBitmap) {
                // Set them together when same bitmap
                Logger.info(TAG, "Same bitmap of sys and lock, set them together")
                mWallpaperDataSource.setBothHomeScreenAndLockScreenWallpaper(homeScreenBitmap, whichScreen, isWallpaperBackupAble)
            } else {
                // Do the separate set when not the same bitmap
                val lockResult = mWallpaperDataSource.setLockScreenWallpaper(lockScreenBitmap, whichScreen, isWallpaperBackupAble)
                val sysScreenResult = mWallpaperDataSource.setHomeScreenWallpaper(homeScreenBitmap, whichScreen, isWallpaperBackupAble)
                lockResult or sysScreenResult
            }
        }
    }

    companion object {
        private const val TAG = "WallpaperRepo"

        /**
         * Holds the single instance; every read and write of it during creation or teardown
         * happens under a lock on this holder.
         */
        private val mInstance = InstanceHolder<WallpaperRepositoryImpl>()

        /**
         * Double-checked creation: the first read skips the lock once an instance exists. The
         * arguments are used only when an instance is actually built and are ignored after that.
         */
        fun getInstance(context: Context, wearableInfoDataSource: WearableInfoDataSource, wallpaperDataSource: WallpaperDataSource, applyWallpaperHistoryDataSource: ApplyWallpaperHistoryDataSource): WallpaperRepositoryImpl {
            return mInstance.get() ?: synchronized(mInstance) {
                var impl = mInstance.get()
                if (impl == null) {
                    impl = WallpaperRepositoryImpl(context, wearableInfoDataSource, wallpaperDataSource, applyWallpaperHistoryDataSource)
                    mInstance.set(impl)
                }
                impl
            }
        }

        /**
         * Clears the holder under the same lock, so the next getInstance call builds a new
         * instance from its own arguments.
         */
        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.get()?.let {
                }
                mInstance.set(null)
            }
        }

        /**
         * Compresses the whole image into a byte array and wraps it as a stream, so the full
         * encoded image sits in memory at once.
         */
        private fun Bitmap.toImageInputStream(): ByteArrayInputStream {
            val bos = ByteArrayOutputStream()
            this.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            return ByteArrayInputStream(bos.toByteArray())
        }
    }
}
