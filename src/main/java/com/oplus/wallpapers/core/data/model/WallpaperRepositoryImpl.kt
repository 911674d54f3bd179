/*
 * Carries out wallpaper requests on background dispatchers. It sets home, lock or both screens
 * through a WallpaperDataSource, sends images to a wearable through a WearableInfoDataSource,
 * passes a bitmap to LehuaWallpaperUtil, and records applied wallpapers in a history data source.
 * Images that arrive as content URIs are copied into cache files and handed on as FileProvider
 * URIs, and those copies are deleted after the wearable call returns. A single instance is shared
 * through a companion holder guarded by a lock.
 */
package com.oplus.wallpapers.core.data.model

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.history.ApplyWallpaperHistoryDataSource
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.model.wearable.WearableInfoDataSource
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.SetWallpaperSource
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.Pair
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private const val CACHE_ORIGIN_IMAGE_PREFIX: String = "oi_"
private const val CACHE_WALLPAPER_PREFIX: String = "w_"
private const val CACHE_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX: String = "wsws_"
private const val CACHE_ANOTHER_SCREEN_WALLPAPER_PREFIX: String = "another_screen_w_"
private const val CACHE_ANOTHER_SCREEN_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX: String =
    "another_screen_wsws_"
private const val CACHE_NEW_STYLE_WALLPAPER_PREFIX = "cnsw_"
private const val CACHE_LEHUA_WALLPAPER = "lehua_wallpaper"
private const val CACHE_WEARABLE_IMAGE_PREFIX: String = "cww_"
private const val TIMEOUT_SET_WEARABLE_WALLPAPER = 5000L
private const val TIMEOUT_GET_DEVICE_INFO = 2000L
private const val CREATE_IMAGE_DATE_FORMAT = "yyyyMMdd_HHmmss"
private const val TAG = "WallpaperRepo"
private const val WALLPAPER_COMPRESS_QUALITY = 100

/**
 * The constructor is private, so instances come only from getInstance, and the three data sources
 * stay fixed for the life of the instance.
 */
class WallpaperRepositoryImpl private constructor(
    context: Context,
    private val mWearableInfoDataSource: WearableInfoDataSource,
    private val mWallpaperDataSource: WallpaperDataSource,
    private val mApplyWallpaperHistoryDataSource: ApplyWallpaperHistoryDataSource
) : WallpaperRepository {
    /**
     * Only the application context is kept, because the instance lives in a static holder and
     * outlives any one screen.
     */
    private val mAppContext: Context = context.applicationContext

    companion object {
        private const val TAG = "WallpaperRepo"

        private val mInstance = ValueHolder<WallpaperRepositoryImpl>()

        /**
         * Double-checked creation: the first read skips the lock once an instance exists, and the
         * second read inside the lock stops two threads that both saw null from building two
         * instances. After an instance exists the arguments are ignored until destroyInstance
         * clears it.
         */
        fun getInstance(
            context: Context,
            wearableInfoDataSource: WearableInfoDataSource,
            wallpaperDataSource: WallpaperDataSource,
            applyWallpaperHistoryDataSource: ApplyWallpaperHistoryDataSource
        ): WallpaperRepositoryImpl {
            return mInstance.value ?: synchronized(mInstance) {
                mInstance.value ?: WallpaperRepositoryImpl(
                    context,
                    wearableInfoDataSource,
                    wallpaperDataSource,
                    applyWallpaperHistoryDataSource
                ).also {
                    mInstance.setValue(it)
                }
            }
        }

        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.value?.run {

                }
                mInstance.setValue(null)
            }
        }
    }

    /**
     * Finds the largest aspectX:aspectY rectangle and centres it, after first shrinking the usable
     * area to the centre 1/1.1 of the image when scaleAnimationEnable is set. Example: a 1100x2200
     * image with scaling on gives a 1000x2000 area at (50,100). For aspect 1:1, scale is
     * min(1000,2000)=1000, so the crop is 1000x1000 at (50,600) and the rect is
     * (50,600,1050,1600).
     */
    override suspend fun getDefaultCroppedWearableImage(
        sourceImageUri: Uri,
        aspectX: Int,
        aspectY: Int,
        scaleAnimationEnable: Boolean
    ): Pair<Bitmap, Rect> = withContext(Dispatchers.IO) {
        val originBitmap =
            WallpaperBitmapUtils.loadPreviewBitmap(mAppContext, sourceImageUri)
        // A URI that cannot be decoded still yields a result: a 1x1 ARGB_8888 bitmap and a 1x1
        // rect, so callers never get null.
        if (originBitmap == null) {
            LogUtils.e(TAG, "fail to get bitmap from uri: $sourceImageUri")
            return@withContext Pair(
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Rect(0, 0, 1, 1)
            )
        }
        val h = if (scaleAnimationEnable) {
            (originBitmap.height / 1.1f).toInt()
        } else {
            originBitmap.height
        }
        val w = if (scaleAnimationEnable) {
            (originBitmap.width / 1.1f).toInt()
        } else {
            originBitmap.width
        }
        val x = (originBitmap.width - w) / 2
        val y = (originBitmap.height - h) / 2
        val newWidthScale = w.toFloat() / aspectX
        val newHeightScale = h.toFloat() / aspectY
        val scale = min(newHeightScale, newWidthScale)
        val newWidth = ((aspectX * scale).toInt()).coerceAtMost(w)
        val newHeight = ((aspectY * scale).toInt()).coerceAtMost(h)
        // The crop is centred inside the area, then shifted by the area's own offset x, y into
        // source-image coordinates.
        val newX = ((w - newWidth) / 2) + x
        val newY = ((h - newHeight) / 2) + y
        LogUtils.v(
            TAG,
            "Crop bitmap as default, w $w h $h x $newX y $newY cropW $newWidth cropH $newHeight"
        )
        Pair(
            Bitmap.createBitmap(
                originBitmap,
                newX,
                newY,
                newWidth,
                newHeight
            ),
            Rect(newX, newY, newX + newWidth, newY + newHeight)
        )
    }

    override suspend fun getConnectedDeviceInfo(): DeviceInfo? {
        val timeoutInMillis = 2000L
        return mWearableInfoDataSource.getConnectedDeviceInfo(timeoutInMillis)
    }

    /**
     * Sends the original and cropped images to the wearable identified by unique. An image given
     * as a content URI is decoded and written to a new cache file. Any other URI is taken as a
     * file path, and a null path throws. Both files go out through this app's FileProvider
     * authority with a 5000 ms timeout, and a null reply becomes UNKNOWN.
     */
    override suspend fun setWearableWallpaper(
        unique: String,
        originImage: Uri,
        croppedImage: Uri
    ): SetWearableWallpaperResult = withContext(Dispatchers.IO) {
        val isOriginCache = ContentResolver.SCHEME_CONTENT == originImage.scheme
        val originFile = if (isOriginCache) {
            LogUtils.v(TAG, "Save origin image to cache")
            val originImageBitmap =
                WallpaperBitmapUtils.loadPreviewBitmap(mAppContext, originImage)
            newCacheOriginImageFile()
                .also { BitmapUtils2.saveBitmap(originImageBitmap, it, Bitmap.CompressFormat.PNG) }
        } else {
            File(originImage.path!!)
        }
        val isCropCache = ContentResolver.SCHEME_CONTENT == croppedImage.scheme
        val cropFile = if (isCropCache) {
            LogUtils.v(TAG, "Save cropped image to cache")
            val croppedImageBitmap =
                WallpaperBitmapUtils.loadPreviewBitmap(mAppContext, croppedImage)
            // A cropped image that fails to decode ends the call with result code 4 before
            // anything is sent to the wearable.
            if (croppedImageBitmap == null) {
                LogUtils.e(TAG, "Failed to get bitmap from uri: $croppedImage")
                return@withContext SetWearableWallpaperResult(4)
            }
            newCacheWearableImageFile()
                .also { saveImageToFile(croppedImageBitmap, it) }
        } else {
            File(croppedImage.path!!)
        }

        val timeoutInMillis = 5000L
        mWearableInfoDataSource.setWallpaper(
            unique,
            FileProvider.getUriForFile(
                mAppContext,
                mAppContext.packageName + ".fileProvider",
                originFile
            ),
            FileProvider.getUriForFile(
                mAppContext,
                mAppContext.packageName + ".fileProvider",
                cropFile
            ), timeoutInMillis
        ).also {
            // Only the cache copies made by this call are deleted; files the caller passed by path
            // are left in place.
            if (isOriginCache) {
                originFile.delete()
            }
            if (isCropCache) {
                cropFile.delete()
            }
        } ?: SetWearableWallpaperResult(SetWearableWallpaperResult.UNKNOWN)
    }

    override suspend fun saveImageToFile(bitmap: Bitmap, file: File): Boolean =
        withContext(Dispatchers.IO) {
            BitmapUtils2.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG)
        }

    /**
     * Passes the same bitmap object for both screens, so the two-bitmap overload takes its
     * single-call branch.
     */
    override suspend fun setBothHomeScreenAndLockScreenWallpaper(
        bitmap: Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int = setBothHomeScreenAndLockScreenWallpaper(
        bitmap,
        bitmap,
        whichScreen,
        isWallpaperBackupAble
    )

    /**
     * NonCancellable lets a write that has started finish even when the calling coroutine is
     * cancelled.
     */
    override suspend fun setBothHomeScreenAndLockScreenWallpaper(
        homeScreenBitmap: Bitmap,
        lockScreenBitmap: Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int {
        return withContext(Dispatchers.IO + NonCancellable) {
            if (homeScreenBitmap == lockScreenBitmap) {
                ThemeDataUtils.setLoading(true)
                LogUtils.v(TAG, "Same bitmap of sys and lock, set them together")
                return@withContext mWallpaperDataSource.setBothHomeScreenAndLockScreenWallpaper(
                    homeScreenBitmap,
                    whichScreen,
                    isWallpaperBackupAble
                )
            }
            // For different bitmaps Kotlin evaluates the receiver before the argument of or. The
            // lock screen is therefore set first; then the loading flag is raised and the home
            // screen is set. The two Int results are joined with bitwise or, so 0 comes back only
            // when both calls return 0; for example, 0 and 2 give 2.
            return@withContext mWallpaperDataSource.setLockScreenWallpaper(
                stream = null,
                bitmap = lockScreenBitmap,
                whichScreen = whichScreen,
                isWallpaperBackupAble = isWallpaperBackupAble
            ).or(
                ThemeDataUtils.setLoading(true).run {
                    mWallpaperDataSource.setHomeScreenWallpaper(
                        stream = null,
                        bitmap = homeScreenBitmap,
                        whichScreen = whichScreen,
                        isWallpaperBackupAble = isWallpaperBackupAble
                    )
                }
            )
        }
    }

    /**
     * The home-screen path raises the loading flag before writing; the lock-screen path below does
     * not.
     */
    override suspend fun setHomeScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int = withContext(Dispatchers.IO + NonCancellable) {
        ThemeDataUtils.setLoading(true)
        mWallpaperDataSource.setHomeScreenWallpaper(
            stream = stream,
            bitmap = bitmap,
            whichScreen = whichScreen,
            isWallpaperBackupAble = isWallpaperBackupAble
        )
    }

    override suspend fun setLockScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int = withContext(Dispatchers.IO + NonCancellable) {
        mWallpaperDataSource.setLockScreenWallpaper(
            stream = stream,
            bitmap = bitmap,
            whichScreen = whichScreen,
            isWallpaperBackupAble = isWallpaperBackupAble
        )
    }

    /**
     * Hands a bitmap to LehuaWallpaperUtil through a content URI. The file has a fixed name, so
     * each call replaces the last image: the receiving package's read access is revoked and the
     * old file deleted, then the new PNG is written and access is granted again. With
     * scaleAnimationEnable, offsets of 5% of each side and a scale of 1.1 are passed; a 1000x2000
     * bitmap gives x 50 and y 100.
     */
    override suspend fun setLehuaWallpaper(
        bitmap: Bitmap,
        source: Int,
        scaleAnimationEnable: Boolean
    ): Int = withContext(Dispatchers.IO) {
        // A recycled bitmap cannot be written, so the call returns -1 before touching the file.
        if (bitmap.isRecycled) {
            return@withContext -1
        }
        val file = newLehuaWallpaperFile()
        val contentUri = FileProvider.getUriForFile(
            mAppContext,
            mAppContext.packageName + ".fileProvider", file
        )
        if (file.exists()) {
            mAppContext.revokeUriPermission(
                "com.heytap.pictorial",
                contentUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            file.delete()
        }

        BitmapUtils2.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG)
        Log.i(TAG, "setLehuaWallpaper: $contentUri")
        mAppContext.grantUriPermission(
            "com.heytap.pictorial",
            contentUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        // -1 when addWallpaper fails, otherwise 0.
        val res = LehuaWallpaperUtil.addWallpaper(
                mAppContext,
                contentUri.toString(),
                if (scaleAnimationEnable) {
                    (bitmap.width * 0.1f / 2).toInt()
                } else {
                    0
                },
                if (scaleAnimationEnable) {
                    (bitmap.height * 0.1f / 2).toInt()
                } else {
                    0
                },
                bitmap.width,
                bitmap.height,
                if (scaleAnimationEnable) {
                    1.1f
                } else {
                    1.0f
                },
                0,
                source
            )
        Log.i(TAG, "setLehuaWallpaper: $res")
        return@withContext if (res) 0 else -1
    }

    /**
     * Each name is a prefix plus a random UUID in the cache directory, so repeated calls do not
     * collide.
     */
    override fun newCacheOriginImageFile(): File =
        File(BitmapFileUtils.getCacheDir(), "oi_${UUID.randomUUID()}")

    override fun newCacheNewStyleFile(): File =
        File(BitmapFileUtils.getCacheDir(), "cnsw_${UUID.randomUUID()}")

    override fun newCacheWearableImageFile(): File =
        File(BitmapFileUtils.getCacheDir(), "cww_${UUID.randomUUID()}")

    override fun newCacheWallpaperFile(): File =
        File(BitmapFileUtils.getCacheDir(), "w_${UUID.randomUUID()}")

    override fun newCacheWallpaperScrollWithLauncherFile(): File =
        File(BitmapFileUtils.getCacheDir(), "wsws_${UUID.randomUUID()}")

    override fun newCacheAnotherScreenWallpaperFile(): File =
        File(BitmapFileUtils.getCacheDir(), "another_screen_w_${UUID.randomUUID()}")

    override fun newCacheAnotherScreenWallpaperScrollWithLauncherFile(): File =
        File(
            BitmapFileUtils.getCacheDir(),
            "another_screen_wsws_${UUID.randomUUID()}"
        )

    /**
     * This name is fixed, so only one such file exists, and setLehuaWallpaper replaces it on each
     * call.
     */
    fun newLehuaWallpaperFile(): File = File(
        BitmapFileUtils.getCacheDir(),
        "lehua_wallpaper"
    )

    /**
     * Names the image from the current time to the second, so two saves in the same second go to
     * the same path. Any exception is logged and becomes null, as does a false result from
     * compress.
     */
    override suspend fun saveCreateImage(bitmap: Bitmap): File? =
        withContext(Dispatchers.IO) {
            try {
                val dir = File(mAppContext.filesDir.absolutePath + "had_used_wallpaper")
                if (!dir.exists()) {
                    dir.mkdir()
                }

                val fileName =
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".png"
                val curPicPath: String =
                    dir.absolutePath + File.separator + fileName
                val result = bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    FileOutputStream(curPicPath)
                )
                LogUtils.v(TAG, "Save create image result: $result")
                if (result) File(curPicPath) else null
            } catch (e: Exception) {
                LogUtils.e(TAG, "Fail to save create image, $e")
                null
            }
        }

    /**
     * Records an applied wallpaper with the current time and the package mapped from its source. A
     * file URI is stored by its path, and any other URI by its full string. A file URI with no
     * path is logged and skipped. CREATE_WALLPAPER images are never recorded, and THEME_STORE and
     * ART_WALLPAPER are both filed under THEME_STORE.
     */
    override suspend fun addApplyingWallpaperHistory(
        imageUri: Uri,
        source: SetWallpaperSource
    ) {
        val path = when (imageUri.scheme) {
            "file" -> imageUri.path
            else -> imageUri.toString()
        } ?: run {
            LogUtils.e(TAG, "Fail to add wallpaper history with a null image path")
            return
        }
        val packageName = when (source) {
            SetWallpaperSource.CREATE_WALLPAPER -> return
            SetWallpaperSource.STATIC_WALLPAPER ->
                ApplyWallpaperHistoryDataSource.PackageName.WALLPAPERS
            SetWallpaperSource.GALLERY ->
                ApplyWallpaperHistoryDataSource.PackageName.GALLERY
            SetWallpaperSource.THEME_STORE,
            SetWallpaperSource.ART_WALLPAPER ->
                ApplyWallpaperHistoryDataSource.PackageName.THEME_STORE
        }
        mApplyWallpaperHistoryDataSource.addApplyingWallpaperHistory(
            path,
            System.currentTimeMillis(),
            packageName
        )
    }
}
