/*
 * Writes the picture, video, zip and asset files that make up one editable theme into app-private
 * folders, and hands them back as plain paths or FileProvider content uris. Per-theme files go
 * under filesDir/theme_resource/<themeId>, with live_photo and live_photo_video subfolders, while
 * shared template files go under theme_resource/default. Each folder is created lazily on first
 * use and then stays fixed for the instance; if no theme id was given, that first use blocks to
 * reserve the next id from the theme repository. Most save methods follow one path: ensure the
 * folder, build a name prefix plus a per-instance timestamp suffix, encode with saveBitmap or copy
 * with copyUriToFile, log, and return. Three private monitors serialize writes to the shared
 * default files, and the companion holds the encoding, copying, uri and folder-path helpers that
 * other classes also call.
 */
package com.oplus.wallpapers.core.data

import android.app.WallpaperInfo
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.FileUtils
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BaseUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DirectoryUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Because the theme folder and the timestamp suffix are cached per instance, repeated saves of one
 * kind through the same instance reuse the same file name and replace the earlier file. The
 * primary constructor leaves themeId at -1, so the first call that needs the theme folder reserves
 * a new id. The secondary constructor sets the id up front.
 */
class ThemeResourceSaver(val context: Context) {

    /**
     * The per-theme folder, assigned once by ensureOutputDir. It is public and lateinit, so
     * reading it before any ensure call throws UninitializedPropertyAccessException. A later
     * setThemeId does not move it.
     */
    lateinit var outputDir: File

    /**
     * The live_photo subfolder of the theme folder. ensureLivePhotoDirs sets it together with
     * livePhotoVideoOutputDir, using the theme id current at that moment; after that, neither
     * folder changes for the instance.
     */
    private lateinit var livePhotoOutputDir: File

    private lateinit var livePhotoVideoOutputDir: File

    /**
     * The shared theme_resource/default folder. Its file names carry no theme id and no timestamp,
     * so every instance that saves a default file overwrites the same file.
     */
    private lateinit var defultOutputDir: File

    /**
     * Holds the suffix once the timestamp getter is first read; -1 means it has not been read yet.
     */
    private var lastTimestamp = -1L
    private var themeId: Int = -1 // -1 时从主题库中获取新的 id

    //缩略图宽高
    private var thumbnailWidth = context.resources.getDimensionPixelSize(R.dimen.inspiration_theme_thumbnail_width)
    /**
     * Both values start from dimension resources. saveDefaultThemeThumbnail overwrites them on
     * foldables and pads, so later thumbnails on this instance start from the last sizes computed
     * there; on other devices they keep the resource values.
     */
    private var thumbnailHeight = context.resources.getDimensionPixelSize(R.dimen.inspiration_theme_thumbnail_height)

    /**
     * Suffix appended to most per-theme file names. The secure setting is read again on every
     * access, but the time is read only once. Example: a first read at time 1234 returns "1234",
     * and every later read on this instance also returns "1234", even seconds later. If the
     * setting is 1, the bare prefix becomes the whole file name.
     */
    private val timestamp: String
        get() {
            val contentResolver: ContentResolver = context.contentResolver
            //去除文件后缀名和兼容旧数据开关 remove_extension 1 代表关闭增加后缀名
            val removeExtension = SecureSettingsUtils.getSecureInt(contentResolver, "remove_extension", 0) == 1
            if (removeExtension) {
                return ""
            }
            if (lastTimestamp == -1L) {
                lastTimestamp = System.currentTimeMillis()
            }
            return lastTimestamp.toString()
        }

    /**
     * desktopLock guards the default desktop files, lockLock guards the default lock files, and
     * themeLock guards composition of the default thumbnails. The lock-wallpaper savers take
     * lockLock and then themeLock inside saveDefaultTemplateThumbnail, so new code that nests them
     * should take them in that same order.
     */
    private val desktopLock = Any()
    private val lockLock = Any()
    private val themeLock = Any()

    /**
     * Returns a downscale factor that never enlarges the bitmap. Taking the larger of the two
     * ratios keeps both sides at least 80% of the screen. Example on a 1080x2400 screen: a
     * 2160x4800 bitmap gives wScale 864/2160 = 0.4 and hScale 1920/4800 = 0.4, so the factor is
     * 0.4. A 500x1000 bitmap gives 1.728 and 1.92, which the min caps to 1.
     */
    private fun computeScaleFactor(originBitmap: Bitmap): Float {
        val screenWidth = DisplayUtils.getScreenWidth(AbsWallpapersApp.getContext())
        val screenHeight = DisplayUtils.getScreenHeight(AbsWallpapersApp.getContext())
        val wScale = screenWidth * 0.8f / originBitmap.width
        val hScale = screenHeight * 0.8f / originBitmap.height
        return min(max(wScale, hScale), 1f)
    }

    /**
     * Turns a bare file path (no "://") into this app's FileProvider uri string, and passes real
     * uris through unchanged. A path whose file does not exist becomes "", and callers test for
     * that to skip the copy.
     */
    private fun checkUri(uri: String): String {
        AppLogger.debug(
            "ThemeResourceSaver",
            "checkUri =$uri"
        )
        return if (!uri.contains("://")) {
            // 文件路径转为 FileProvider uri
            toFileProviderUri(uri)?.toString() ?: ""
        } else {
            uri
        }
    }

    /**
     * Deletes any existing file and creates an empty one before AssetsUtil writes into it.
     * copyDirRecursively is passed through unchanged.
     */
    private fun copyAssetFile(context: Context, assetsFilePath: String, dstPath: String, copyDirRecursively: Boolean) {
        File(dstPath).also { if (it.exists()) { it.delete() } }.createNewFile()
        AssetsUtil.saveAssetsFileToTarget(context, assetsFilePath, dstPath, copyDirRecursively)
    }

    /**
     * On a foldable, each theme id maps to two folder ids unless the theme is classic-adaptive.
     * Example: themeId 5 becomes 10 for the main screen and 11 for the other screen, so the two
     * screens never share a folder. On other devices the id is kept as given.
     */
    constructor(
        context: Context,
        themeId: Int,
        isMainScreen: Boolean = false,
        isClassicAdaptive : Boolean = false,
    ) : this(context) {
        this.themeId = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isClassicAdaptive) {
                themeId
            } else {
                if (isMainScreen) themeId * 2 else themeId * 2 + 1
            }
        } else {
            themeId
        }
    }

    /**
     * The explicit JVM name is needed because the val context already generates a getContext()
     * getter, and two methods with that signature would clash.
     */
    @JvmName("getSaverContext")
    fun getContext(): Context {
        return context
    }

    /**
     * 将桌面图片混合动效源文件复制到主题目录
     *
     * @return 保存路径
     */
    fun saveDeskImageMixWallpaper(context: Context, sourceUri: String): String {
        // The four image-mix and image-video copies go into the theme folder itself, not the
        // live-photo folders. They use the cached timestamp, so a second call of the same kind on
        // one instance targets the same path.
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESK_IMAGE_MIX_WALLPAPER + timestamp
        FileUtils.exportLivePhoto(context, sourceUri, path)
        return path
    }

    /**
     * 将桌面图片动效视频源文件复制到主题目录
     *
     * @return 保存路径
     */
    fun saveDeskImageVideoWallpaper(context: Context, sourceUri: String): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESK_IMAGE_VIDEO_WALLPAPER + timestamp
        FileUtils.exportLivePhoto(context, sourceUri, path)
        return path
    }

    /**
     * 将锁屏图片混合动效源文件复制到主题目录
     *
     * @return 保存路径
     */
    fun saveLockImageMixWallpaper(context: Context, sourceUri: String): String {
        ensureOutputDir()
        val olivePath = File.separator + LOCK_IMAGE_MIX_WALLPAPER + timestamp
        val path = outputDir.toString() + olivePath
        FileUtils.exportLivePhoto(context, sourceUri, path)
        return path
    }

    /**
     * 将锁屏图片动效视频源文件复制到主题目录
     *
     * @return 保存路径
     */
    fun saveLockImageVideoWallpaper(context: Context, sourceUri: String): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCK_IMAGE_VIDEO_WALLPAPER + timestamp
        FileUtils.exportLivePhoto(context, sourceUri, path)
        return path
    }

    /**
     * 保存桌面裁剪图
     *
     * @param croppedHomeWallpaperBitmap 桌面裁剪图
     * @param extension 图片格式
     * @return 保存路径
     */
    fun saveCroppedHomeWallpaper(croppedHomeWallpaperBitmap: Bitmap, extension: String?): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + CROPPED_HOME_WALLPAPER + timestamp
        // saveBitmap encodes JPEG only for "image/jpeg". Null, "" or any other value produces PNG.
        saveBitmap(croppedHomeWallpaperBitmap, path, extension)
        AppLogger.debug("ThemeResourceSaver", "saveCroppedHomeWallpaper $path" + ", extension:" + extension)
        return path
    }

    /**
     * 保存内屏裁剪图
     *
     * @param croppedHomeWallpaperOtherBitmap 内屏裁剪图
     * @param extension 图片格式
     * @return 保存路径
     */
    fun saveCroppedHomeWallpaperOther(
        croppedHomeWallpaperOtherBitmap: Bitmap,
        extension: String? = null
    ): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + CROPPED_HOME_WALLPAPER_OTHER + timestamp
        saveBitmap(croppedHomeWallpaperOtherBitmap, path, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveCroppedHomeWallpaperOther $path" + ", extension:" + extension
        )
        return path
    }

    /**
     * 保存桌面裁剪图（由 uri 读取）
     */
    fun saveDesktopCropWallpaper(uri: String): String {
        // Remote sources (any scheme starting with "http", ignoring case) are not downloaded. The
        // bundled live_paper_temporary drawable is saved in their place; any other uri is decoded
        // through the content resolver.
        val bitmap = if (uri.startsWith("http", true)) {
            BitmapUtils2.drawableToBitmap(context.resources.getDrawable(R.drawable.live_paper_temporary, null))
        } else {
            getBitmapFromUri(context, Uri.parse(uri))
        }
        // A decode failure leaves path as "". toFileProviderUri("") then finds no file, so the
        // method returns "".
        val path = if (bitmap != null) {
            saveCroppedHomeWallpaper(bitmap, "")
        } else {
            ""
        }
        AppLogger.debug("ThemeResourceSaver", "saveDesktopCropWallpaper $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存外屏桌面壁纸
     */
    fun saveOutScreenDesktopWallpaper(
        outScreenLockWallpaper: Bitmap,
        extension: String? = null,
    ): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESKTOP_WALLPAPER_OTHER + timestamp
        saveBitmap(outScreenLockWallpaper, path, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveOutScreenDesktopWallpaper $path" + ", extension:" + extension
        )
        return path
    }

    /**
     * 保存外屏锁屏壁纸
     */
    fun saveOutScreenLockWallpaper(
        outScreenLockWallpaper: Bitmap,
        extension: String? = null,
    ): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER_OTHER + timestamp
        saveBitmap(outScreenLockWallpaper, path, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveOutScreenLockWallpaper $path" + ", extension:" + extension
        )
        return path
    }

    /**
     * 保存裁剪锁屏壁纸Bitmap，生成路径
     */
    fun saveCroppedLockWallpaper(lockWallpaperBitmap: Bitmap, extension: String?): String {
        ensureOutputDir()
        val lockWallpaperPath =
            outputDir.toString() + File.separator + CROPPED_LOCKSCREEN_WALLPAPER + timestamp
        saveBitmap(lockWallpaperBitmap, lockWallpaperPath, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveCroppedLockWallpaper $lockWallpaperPath" + ", extension:" + extension
        )
        return lockWallpaperPath
    }

    /**
     * 保存裁剪锁屏壁纸Bitmap，生成路径
     */
    fun saveCroppedLockWallpaperOther(lockWallpaperBitmap: Bitmap, extension: String? = null): String {
        ensureOutputDir()
        val lockWallpaperPath =
            outputDir.toString() + File.separator + CROPPED_LOCKSCREEN_WALLPAPER_OTHER + timestamp
        saveBitmap(lockWallpaperBitmap, lockWallpaperPath, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveCroppedLockWallpaperOther $lockWallpaperPath" + ", extension:" + extension
        )
        return lockWallpaperPath
    }

    /**
     * 保存裁剪锁屏壁纸Bitmap，生成路径
     */
    fun saveCroppedLockWallpaperWithSupplement(
        lockWallpaperBitmap: Bitmap,
        extension: String?
    ): String {
        ensureOutputDir()
        val lockWallpaperPath =
            outputDir.toString() + File.separator + CROPPED_LOCKSCREEN_WALLPAPER_WITH_SUPPLEMENT + timestamp
        saveBitmap(lockWallpaperBitmap, lockWallpaperPath, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveCroppedLockWallpaperWithSupplement $lockWallpaperPath" + ", extension:" + extension
        )
        return lockWallpaperPath
    }

    /**
     * 保存默认自建主题锁屏壁纸
     *
     * @return 保存路径
     */
    fun saveDefaultLockWallpaperTemp(bmp: Bitmap): String {
        // lockLock is held across both writes, so another lockLock holder cannot interleave
        // between the default lock picture and the thumbnail rebuilt from it. The fixed name means
        // each call overwrites the previous file.
        synchronized(lockLock) {
            ensureDefaultOutputDir()

            val tempFilePath = defultOutputDir.toString() + File.separator + DEFAULT_LOCK_WALLPAPER
            saveBitmap(bmp, tempFilePath)
            // Rebuilds the default template thumbnail from the same bitmap, using the main-screen
            // default, so the thumbnail stays in step with the new lock picture.
            saveDefaultTemplateThumbnail(bmp)
            AppLogger.debug("ThemeResourceSaver", "saveDefaultLockWallpaperTemp $tempFilePath")
            return tempFilePath
        }
    }

    /**
     * 保存默认自建主题桌面壁纸
     *
     * @return 保存路径
     */
    fun saveDefaultDesktopWallpaperTemp(bmp: Bitmap): String {
        // Writes a fixed name in the shared default folder under desktopLock.
        // saveDefaultHomeWallpaperTemp takes the same lock for its own file, so the two never
        // write at the same time.
        synchronized(desktopLock) {
            ensureDefaultOutputDir()
            val tempFilePath = defultOutputDir.toString() + File.separator + CUSTOM_HOME_WALLPAPER_TEMP
            saveBitmap(bmp, tempFilePath)
            AppLogger.debug("ThemeResourceSaver", "saveDefaultDesktopWallpaperTemp $tempFilePath")
            return tempFilePath
        }
    }

    /**
     * 保存默认桌面壁纸
     *
     * @return 保存路径
     */
    fun saveDefaultHomeWallpaperTemp(bmp: Bitmap): String {
        synchronized(desktopLock) {
            ensureDefaultOutputDir()
            val tempFilePath = defultOutputDir.toString() + File.separator + DEFAULT_HOME_WALLPAPER
            saveBitmap(bmp, tempFilePath)
            AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaperTemp $tempFilePath")
            return tempFilePath
        }
    }

    /**
     * 保存外屏缩略图，生成路径
     */
    fun saveOutScreenThumbnail(outScreenThumbnail: Bitmap, extension: String? = null): String {
        // The extension argument is only logged. The thumbnail is first shrunk by
        // computeScaleFactor and then always written as JPEG at saveBitmap's default quality.
        ensureOutputDir()

        val scaleFactor = computeScaleFactor(outScreenThumbnail)
        // Sizes are truncated, not rounded. Example: a width of 1001 at factor 0.4 gives 400.4,
        // which becomes 400.
        val resizedBitmap = Bitmap.createScaledBitmap(
            outScreenThumbnail, (outScreenThumbnail.width * scaleFactor).toInt(),
            (outScreenThumbnail.height * scaleFactor).toInt(), true
        )
        val path = outputDir.toString() + File.separator + THUMBNAIL_OTHER + timestamp

        saveBitmap(resizedBitmap, path, "image/jpeg")
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveOutScreenThumbnail $path" + ", extension:" + extension
        )
        return path
    }


    /**
     * 导出锁屏动态照片文件
     */
    fun saveLockLivePhoto(olivePath: String): String {
        // This path takes a fresh System.currentTimeMillis() suffix instead of the cached
        // timestamp. Every call therefore gets a new name, unless two calls fall in the same
        // millisecond, and the remove_extension setting has no effect. The !! throws
        // NullPointerException if no IDataService is registered.
        ensureLivePhotoDirs()
        val path = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK + System.currentTimeMillis()
        val exportResult = ServiceProvider.getService(IDataService::class.java)!!.exportLivePhoto(
            olivePath,
            context,
            path
        )
        // An empty string tells callers the export failed. The method does not remove a partly
        // written file at path.
        if (!exportResult) {
            AppLogger.warn(
                "ThemeResourceSaver",
                "saveLockLivePhoto $olivePath fail"
            )
            return ""
        }

        return path
    }

    /**
     * 锁屏动态照片路径
     */
    fun getLivePhotoLockPath(): String {
        // Only builds a name; nothing is written or created besides the folders. Each call returns
        // a different path, so a caller must keep the value it was given rather than call again.
        ensureLivePhotoDirs()
        return livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK + System.currentTimeMillis()
    }

    /**
     * 锁屏动态照片视频文件路径
     */
    fun getLivePhotoVideoLockPath(): String {
        ensureLivePhotoDirs()
        // Points into live_photo_video, while getLivePhotoLockPath points into live_photo. Both
        // use the same LIVE_PHOTO_LOCK prefix.
        return livePhotoVideoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK + System.currentTimeMillis()
    }

    /**
     * 桌面动态照片路径
     */
    fun getLivePhotoDesktopPath(): String {
        ensureLivePhotoDirs()
        return livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_DESKTOP + System.currentTimeMillis()
    }

    /**
     * 桌面动态照片视频文件路径
     */
    fun getLivePhotoVideoDesktopPath(): String {
        ensureLivePhotoDirs()
        return livePhotoVideoOutputDir.toString() + File.separator + LIVE_PHOTO_DESKTOP + System.currentTimeMillis()
    }


    /**
     * depth 数据文件路径
     */
    fun getVideoDepthPath(): String {
        ensureLivePhotoDirs()
        // Uses a fresh millisecond suffix like the other live-photo path getters, so the name
        // cannot be rebuilt later.
        return livePhotoOutputDir.toString() + File.separator + VIDEO_DEPTH_PATH + System.currentTimeMillis()
    }

    /**
     * 导出桌面动态照片文件
     */
    fun saveDesktopLivePhoto(olivePath: String): String {
        ensureLivePhotoDirs()
        // Mirrors saveLockLivePhoto with the desktop prefix. It returns "" on a failed export and
        // the new path otherwise.
        val path = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_DESKTOP + System.currentTimeMillis()

        val exportResult = ServiceProvider.getService(IDataService::class.java)!!.exportLivePhoto(
            olivePath,
            context,
            path
        )
        if (!exportResult) {
            AppLogger.warn(
                "ThemeResourceSaver",
                "saveDesktopLivePhoto $olivePath fail"
            )
            return ""
        }
        return path

    }

    /**
     * 锁屏动态照片预览图
     */
    fun exportLockLivePhotoCover(bitmap: Bitmap, extension: String? = null): String {
        ensureLivePhotoDirs()
        // Writes the given bitmap as the cover under a fresh millisecond suffix. The encoding
        // follows extension, with PNG unless it is "image/jpeg".
        val path = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK_IMAGE + System.currentTimeMillis()
        saveBitmap(bitmap, path, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "exportLockLivePhotoCover $path" + ", extension:" + extension
        )
        return path
    }

    /**
     * 桌面动态照片预览图
     */
    fun exportDesktopLivePhotoCover(bitmap: Bitmap, extension: String? = null): String {
        ensureLivePhotoDirs()
        val path = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_DESKTOP_IMAGE + System.currentTimeMillis()
        saveBitmap(bitmap, path, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "exportDesktopLivePhotoCover $path" + ", extension:" + extension
        )
        return path
    }


    /**
     * 从动态照片导出锁屏预览图
     */
    fun exportLockLivePhotoCoverFromPath(olivePath: String): String {
        ensureLivePhotoDirs()
        val imagePath = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK_IMAGE + System.currentTimeMillis()
        // Asks IDataService to extract the cover of the live photo at olivePath into imagePath.
        // The return value tells whether that worked; failure yields "".
        val exportResult = ServiceProvider.getService(IDataService::class.java)!!.exportLivePhotoCover(
            olivePath,
            context,
            imagePath
        )
        if (!exportResult) {
            AppLogger.warn(
                "ThemeResourceSaver",
                "exportLockLivePhotoCover $olivePath fail"
            )
            return ""
        }
        AppLogger.debug(
            "ThemeResourceSaver",
            "exportLockLivePhotoCover success imagePath:$imagePath"
        )
        return imagePath
    }

    /**
     * 从动态照片导出桌面预览图
     */
    fun exportDesktopLivePhotoCoverFromPath(olivePath: String): String {
        ensureLivePhotoDirs()
        val imagePath = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_DESKTOP_IMAGE + System.currentTimeMillis()

        val exportResult = ServiceProvider.getService(IDataService::class.java)!!.exportLivePhotoCover(
            olivePath,
            context,
            imagePath
        )
        if (exportResult) {
            AppLogger.debug(
                "ThemeResourceSaver",
                "exportDesktopLivePhotoCover success imagePath:$imagePath"
            )
        } else {
            AppLogger.warn(
                "ThemeResourceSaver",
                "exportDesktopLivePhotoCover $olivePath fail"
            )
            return ""
        }
        return imagePath
    }

    /**
     * Null input returns "" without creating any folder. The name has no suffix, so each call
     * replaces the previous small image in live_photo.
     */
    fun saveOLiveSmallImage(bitmap: Bitmap?, extension: String?): String {
        if (bitmap == null) {
            AppLogger.debug("ThemeResourceSaver", "saveOLiveSmallImageToPath, bitmap null!")
            return ""
        }
        ensureLivePhotoDirs()
        val stickerLayerFilePath = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK_SMALL_IMAGE
        saveBitmap(bitmap, stickerLayerFilePath, extension)
        AppLogger.debug(
            "ThemeResourceSaver",
            "saveOLiveSmallImageToPath $stickerLayerFilePath" + ", extension:" + extension
        )
        return stickerLayerFilePath
    }

    // 将一个主题目录下的文件拷贝到另一个主题目录
    fun copyThemeFiles(originId: Int, newId: Int) {
        // Copies only the direct children of the source folder, keeping their names and
        // timestamps. Nested folders such as live_photo arrive without their contents, because
        // Files.copy does not copy a directory's entries.
        val originDir = File(getThemeDirPath(originId, context))
        val newDir = File(getThemeDirPath(newId, context))

        if (!newDir.exists()) {
            newDir.mkdirs()
        }

        if (originDir.isDirectory && newDir.isDirectory) {
            // listFiles returns null when the folder cannot be read, and in that case nothing is
            // copied.
            originDir.listFiles()?.forEach { fileA ->
                val destinationFile = File(newDir, fileA.name)
                runCatching {
                    // A failure on one file is logged, and the loop goes on with the rest.
                    Files.copy(fileA.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                }.onFailure { ex ->
                    AppLogger.error("ThemeResourceSaver", "copyFilesFromDirAToDirB filecopy error: ${ex.message}")
                }
            }
            println("Files copied successfully from ${originDir.absolutePath} to ${newDir.absolutePath}.")
        } else {
            println("Both source and destination should be directories.")
        }
    }

    /**
     * 删除主题及其对应的另一屏主题
     */
    suspend fun deleteTheme(themeId: Int, repository: InspirationThemeRepository) {
        // Pads and foldables keep a linked theme whose parent id is themeId, and it is deleted as
        // well. On other devices only themeId itself is removed.
        val otherId = if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(context)) {
            repository.getThemeDataByPid(themeId)?.id
        } else {
            null
        }
        deleteThemes(repository, Pair(themeId, otherId))
    }

    /**
     * For each id the repository row is removed first and then its folder. If the first deletion
     * throws, the linked theme is left alone.
     */
    private suspend fun deleteThemes(repository: InspirationThemeRepository, themeIds: Pair<Int, Int?>) {
        repository.deleteThemeById(themeIds.first)
        deleteThemeDir(themeIds.first)
        val otherId = themeIds.second
        if (otherId != null) {
            repository.deleteThemeById(otherId)
            deleteThemeDir(otherId)
        }
    }

    private fun deleteThemeDir(themeId: Int) {
        val themeDirPath = getThemeDirPath(themeId, context)
        AppLogger.debug("ThemeResourceSaver", "delete theme dir $themeDirPath")
        // The folder path is deleted only when it exists and DirectoryUtils reports success.
        // File.delete on a path that is already gone simply returns false.
        if (File(themeDirPath).exists() && DirectoryUtils.deleteDirectory(context, themeDirPath)) {
            File(themeDirPath).delete()
        }
    }

    /**
     * 保存缩略图，生成路径
     */
    fun savePadOtherTemplateThumbnail(bmp: Bitmap, extension: String?): String {
        // Same steps as saveTemplateThumbnail under the thumbnail_pad_other prefix: downscale,
        // then always JPEG, with extension used only in the log.
        ensureOutputDir()
        val scaleFactor = computeScaleFactor(bmp)
        val resizedBitmap = Bitmap.createScaledBitmap(
            bmp, (bmp.width * scaleFactor).toInt(),
            (bmp.height * scaleFactor).toInt(), true
        )
        val path = outputDir.toString() + File.separator + THUMBNAIL_PAD_OTHER + timestamp
        saveBitmap(resizedBitmap, path, "image/jpeg")

        AppLogger.debug(
            "ThemeResourceSaver",
            "savePadOtherTemplateThumbnail $path" + ", extension:" + extension + ", scaleFactor is $scaleFactor"
        )
        return path
    }

    /**
     * 保存缩略图，生成路径
     */
    fun saveTemplateThumbnail(bmp: Bitmap, extension: String? = null): String {
        ensureOutputDir()

        // Example on a 1080x2400 screen: a 1080x2400 bitmap gives ratios 0.8 and 0.8, so it is
        // saved at 864x1920 as JPEG.
        val scaleFactor = computeScaleFactor(bmp)
        val resizedBitmap = Bitmap.createScaledBitmap(
            bmp, (bmp.width * scaleFactor).toInt(), (bmp.height * scaleFactor).toInt(), true
        )
        val path = outputDir.toString() + File.separator + THUMBNAIL + timestamp

        saveBitmap(resizedBitmap, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveTemplateThumbnail $path" + ", extension:" + extension)
        return path
    }

    /**
     * 由 uri 复制缩略图，生成路径
     */
    fun saveTemplateThumbnailFromUri(uri: String): String {
        // checkUri runs before the folder is ensured. A missing source file leaves checkedUri
        // empty, so nothing is copied and the final lookup returns "".
        val checkedUri = checkUri(uri)
        ensureOutputDir()
        // The target name follows the source. A uri containing "thumbnail_pad_other" is saved
        // under that prefix again, and anything else becomes a plain thumbnail.
        val path = if (uri.contains(THUMBNAIL_PAD_OTHER)) {
            outputDir.toString() + File.separator + THUMBNAIL_PAD_OTHER + timestamp
        } else {
            outputDir.toString() + File.separator + THUMBNAIL + timestamp
        }
        if (checkedUri.isNotEmpty()) {
            copyUriToFile(checkedUri, path, context)
        }
        AppLogger.debug("ThemeResourceSaver", "saveTemplateThumbnail $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存原始设计缩略图，生成路径
     */
    fun saveTemplateOriginThumbnail(uri: String, extension: String? = null, isMainScreen: Boolean = false): String {
        ensureOutputDir()
        // Already-saved origin thumbnails are returned unchanged. Example: with isMainScreen
        // false, ".../origin_thumbnail12" comes back as is. With isMainScreen true, the same uri
        // is re-saved under origin_thumbnail_pad_other, while one already containing
        // origin_thumbnail_pad_other is returned.
        if (uri.contains("origin_thumbnail") && (!isMainScreen || uri.contains("origin_thumbnail_pad_other"))) {
            return uri
        }
        val bitmap = getBitmapFromUri(context, Uri.parse(uri))
        val path = if (isMainScreen) {
            outputDir.toString() + File.separator + ORIGIN_THUMBNAIL_PAD_OTHER + timestamp
        } else {
            outputDir.toString() + File.separator + ORIGIN_THUMBNAIL + timestamp
        }
        // If decoding fails, no file is written and the method returns "".
        bitmap?.let {
            val scaleFactor = computeScaleFactor(it)
            val resizedBitmap = Bitmap.createScaledBitmap(
                it, (it.width * scaleFactor).toInt(), (it.height * scaleFactor).toInt(), true
            )
            saveBitmap(resizedBitmap, path, "image/jpeg")
        }

        AppLogger.debug("ThemeResourceSaver", "saveTemplateOriginThumbnail $path" + ", extension:" + extension)
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存内屏无时钟锁屏，生成路径
     */
    fun saveWithoutClockWallpaperOther(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + WITHOUT_CLOCK_WALLPAPER_OTHER + timestamp
        // Always JPEG at saveBitmap's default quality. The other-screen variant below differs only
        // in its prefix.
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveWithoutClockWallpaperOther $path")
        return path
    }

    /**
     * 保存没有时钟的锁屏，生成路径
     */
    fun saveWithoutClockWallpaper(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + WITHOUT_CLOCK_WALLPAPER + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveWithoutClockWallpaper $path")
        return path
    }

    /**
     * 保存 home_ai_unit_core_wallpaper_with_supplement
     */
    fun saveHomeAiUnitCoreWallpaperWithSupplement(depthBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + HOME_AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT + timestamp
        saveBitmap(depthBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveHomeAiUnitCoreWallpaperWithSupplement $path")
        return path
    }

    /**
     * 保存桌面壁纸缩略图
     */
    fun saveHomeWallpaperThumbnail(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + HOME_THUMBNAIL_WALLPAPER + timestamp
        // Quality 70 is passed through to the JPEG encoder, the same setting saveThumbnail and the
        // scaled lock thumbnail use.
        saveBitmap(bmp, path, "image/jpeg", 70)
        AppLogger.debug("ThemeResourceSaver", "saveHomeWallpaperThumbnail $path")
        return path
    }

    /**
     * 保存记录选中的壁纸
     */
    fun saveDesktopWallpaperTemp(bmp: Bitmap): String {
        ensureOutputDir()
        // The extra "_" separates the suffix. Example: "desktop_wallpaper_temp_123". For the same
        // reason deleteOldFiles(DESKTOP_WALLPAPER), which needs digits right after
        // "desktop_wallpaper", never matches these files.
        val path = outputDir.toString() + File.separator + DESKTOP_WALLPAPER_TEMP + "_" + timestamp
        saveBitmap(bmp, path)
        AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaperTemp $path")
        return path
    }

    /**
     * 保存记录选中的壁纸的路径
     */
    fun saveDesktopWallpaperTempFromUri(uri: String): String {
        val checkedUri = checkUri(uri)
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESKTOP_WALLPAPER_TEMP + "_" + timestamp
        if (checkedUri.isNotEmpty()) {
            copyUriToFile(checkedUri, path, context)
        }
        AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaperTemp by uri $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存桌面壁纸预览临时图
     */
    fun saveDesktopWallpaperPreviewTemp(desktopWallpaperPreviewBitmap: Bitmap, extension: String? = null): String {
        // This folder sits beside the theme folders and does not depend on themeId, so calling
        // this method does not reserve a theme id. The fixed file name is overwritten on every
        // call.
        val tempDirPath = "${context.filesDir}" + File.separator + THEME_RESOURCE + File.separator + "temp_for_uxdesign"
        val tempDir = File(tempDirPath)
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        val path = tempDirPath + File.separator + "desktop_wallpaper_preview_temp"
        saveBitmap(desktopWallpaperPreviewBitmap, path, extension)
        AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaperPreviewTemp $path" + ", extension:" + extension)
        return path
    }

    /**
     * 保存锁屏壁纸原图
     */
    fun saveLockscreenWallpaper(bmp: Bitmap, extension: String? = null, persist: Boolean = true): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER + timestamp
        saveBitmap(bmp, path, extension)
        AppLogger.debug("ThemeResourceSaver", "saveLockscreenWallpaper $path" + ", extension:" + extension)
        // With persist, every other file named lockscreen_wallpaper followed only by digits is
        // removed. Names such as lockscreen_wallpaper_other… or lockscreen_wallpaper_temp_… do not
        // match and are kept.
        if (persist) {
            deleteOldFiles(outputDir, LOCKSCREEN_WALLPAPER, path)
        }
        return path
    }

    fun saveCroppedAiMattingOther(lockWallpaperOtherBitmap: Bitmap, extension: String? = null): String {
        ensureOutputDir()
        val path =
        outputDir.toString() + File.separator + AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT_OTHER + timestamp
        // A null extension falls back to "image/webp", which saveBitmap encodes as PNG.
        saveBitmap(lockWallpaperOtherBitmap, path, extension ?: "image/webp")
        AppLogger.debug("ThemeResourceSaver", "saveCroppedAiMattingOther $path" + ", extension:" + extension)
        return path
    }

    fun saveEditFrameWallpaper(bitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DEFAULT_TEMP_FRAME_MAIN + timestamp
        saveBitmap(bitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveEditFrameWallpaper $path")
        // Returns the FileProvider uri as a string, not the plain path that most savers here
        // return.
        return toFileProviderUri(path).toString()
    }

    fun saveEditFrameWallpaperForOther(bitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DEFAULT_TEMP_FRAME_OTHER + timestamp
        saveBitmap(bitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveEditFrameWallpaperForOther $path")
        return toFileProviderUri(path).toString()
    }

    fun savePhotoBackMask(middleBitmap: Bitmap): String {
        ensureOutputDir()
        // The eight photo-mask savers differ only in their prefix and log text. Each writes PNG
        // with the cached suffix and returns the plain path.
        val path = outputDir.toString() + File.separator + PHOTO_BACK_MASK + timestamp
        saveBitmap(middleBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveAiUnitCoreWallpaper $path")
        return path
    }

    fun savePhotoFrontMask(stickyBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_FRONT_MASK + timestamp
        saveBitmap(stickyBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoFrontMask $path")
        return path
    }

    fun savePhotoCropFrontMask(stickyBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_CROP_FRONT_MASK + timestamp
        saveBitmap(stickyBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoFrontMaskOther $path")
        return path
    }

    fun savePhotoFrontMaskOther(stickyBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_FRONT_MASK_OTHER + timestamp
        saveBitmap(stickyBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoFrontMaskOther $path")
        return path
    }

    fun savePhotoCropFrontMaskOther(stickyBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_CROP_FRONT_MASK_OTHER + timestamp
        saveBitmap(stickyBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoCropFrontMaskOther $path")
        return path
    }

    fun savePhotoBackMaskOther(middleBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_BACK_MASK_OTHER + timestamp
        saveBitmap(middleBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoBackMaskOther $path")
        return path
    }

    fun savePhotoCropBackMask(middleBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_CROP_BACK_MASK + timestamp
        saveBitmap(middleBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoBackMaskOther $path")
        return path
    }

    fun savePhotoCropBackMaskOther(middleBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + PHOTO_CROP_BACK_MASK_OTHER + timestamp
        saveBitmap(middleBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "savePhotoCropBackMaskOther $path")
        return path
    }

    /**
     * 保存自动缩放后的壁纸
     */
    fun saveLockWallpaperOriginScaledThumbnail(originBitmap: Bitmap?): String {
        if (originBitmap == null) {
            AppLogger.debug("ThemeResourceSaver", "saveLockWallpaperOriginScaledThumbnail bitmap is null")
            return ""
        }
        ensureOutputDir()
        // Enlarges the picture by 10% about its center. The edges outside the original bounds are
        // cropped and the output is written as JPEG at quality 70.
        val scaleFactor = 1.1f
        val resizedZoomBitmap = zoomBitmap(originBitmap, scaleFactor)
        val path = outputDir.toString() + File.separator + LOCK_WALLPAPER_THUMBNAIL_TEMP + timestamp
        saveBitmap(resizedZoomBitmap, path, "image/jpeg", 70)

        AppLogger.debug("ThemeResourceSaver", "saveLockWallpaperOriginScaledThumbnail $path")
        return path
    }

    /**
     * The offsets centre the enlarged drawing on the source's own width and height. Example: width
     * 1000 at scale 1.1 gives scaledWidth 1100 and dx = -100 / 2 = -50. After the canvas shifts
     * left by 50 and scales, 50 source pixels are cut off each side.
     */
    private fun zoomBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val bitmapStandard = BitmapUtils.createBlankBitmap(bitmap)
        val scaledWidth = (width * scale)
        val scaledHeight = (height * scale)
        val dx = ((width - scaledWidth).toInt()) / 2
        val dy = ((height - scaledHeight).toInt()) / 2
        val canvas = Canvas(bitmapStandard)
        canvas.translate(dx.toFloat(), dy.toFloat())
        canvas.scale(scale, scale)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmapStandard
    }

    /**
     * 保存锁屏缩略图，生成路径
     */
    fun saveLockWallpaperThumbnailTemp(uri: String): String {
        val checkedUri = checkUri(uri)
        ensureOutputDir()
        // Uses the same name as saveLockWallpaperOriginScaledThumbnail, so on one instance the
        // later of the two calls overwrites the other's file.
        val path = outputDir.toString() + File.separator + LOCK_WALLPAPER_THUMBNAIL_TEMP + timestamp

        if (checkedUri.isNotEmpty()) {
            copyUriToFile(checkedUri, path, context)
        }
        AppLogger.debug("ThemeResourceSaver", "saveLockWallpaperThumbnailTemp $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存锁屏壁纸原图，生成路径
     */
    fun saveAiUnitCoreWallpaper(depthBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AI_UNIT_CORE_WALLPAPER + timestamp
        saveBitmap(depthBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveAiUnitCoreWallpaper $path")
        return path
    }

    fun getAiUnitCoreWallpaperPath(): String {
        ensureOutputDir()
        // Takes a fresh millisecond suffix, so this path differs from the name
        // saveAiUnitCoreWallpaper builds with the cached timestamp.
        return outputDir.toString() + File.separator + AI_UNIT_CORE_WALLPAPER + System.currentTimeMillis()
    }

    /**
     * 保存锁屏壁纸原图
     */
    fun saveAiUnitCoreWallpaperWithSupplement(depthBitmap: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT + timestamp
        saveBitmap(depthBitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveAiUnitCoreWallpaper $path")
        return path
    }

    /**
     * 保存桌面壁纸原图，生成路径
     */
    fun saveDeskWallpaperForPortrait(wallpaperInfo: WallpaperInfo): String {
        // themeLock is held while the thumbnail is read and saved. saveDesktopWallpaper then
        // writes into the theme folder with persist set, so older desktop_wallpaper files there
        // are removed.
        synchronized(themeLock) {
            ensureDefaultOutputDir()

            val originBitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(context, wallpaperInfo)?.let { drawable ->
                BitmapUtil.drawableToBitmap(drawable)
            }

            var path = ""
            if (originBitmap != null) {
                path = saveDesktopWallpaper(originBitmap)
            }
            AppLogger.debug("ThemeResourceSaver", "saveDeskWallpaperForPortrait $path")
            return toFileProviderUri(path)?.toString() ?: ""
        }
    }

    /**
     * 保存锁屏缩略图，生成路径
     */
    fun saveLockThumbnailWallpaperForPortrait(wallpaperInfo: WallpaperInfo): String {
        synchronized(themeLock) {
            ensureDefaultOutputDir()

            val originBitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(context, wallpaperInfo)?.let { drawable ->
                BitmapUtil.drawableToBitmap(drawable)
            }
            // The clock overlay bitmap comes from IThemeEditService and is drawn over the
            // wallpaper thumbnail. The !! throws NullPointerException if that service is missing.
            val defaultTime =
                ServiceProvider.getService(IThemeEditService::class.java)!!.getDefaultThemeTime(context)
            val path = outputDir.toString() + File.separator + LOCK_THUMBNAIL_WALLPAPER + timestamp
            // If the file already exists, it is reused instead of being composed again. It shares
            // LOCK_THUMBNAIL_WALLPAPER plus the cached suffix with saveThumbnail, so either call
            // can supply it.
            if (!File(path).exists() && originBitmap != null) {
                val isMainScreen = DisplayUtils.isFoldOnlyDeviceState(context) && !BaseUtils.isFoldingMode(context)
                saveDefaultThemeThumbnail(originBitmap, defaultTime, path, isMainScreen)
            }
            AppLogger.debug("ThemeResourceSaver", "saveLockThumbnailWallpaperForPortrait $path")
            return toFileProviderUri(path)?.toString() ?: ""
        }
    }

    /**
     * 保存桌面壁纸原图，生成路径
     */
    fun saveDesktopWallpaper(bmp: Bitmap, extension: String? = null, persist: Boolean = true): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESKTOP_WALLPAPER + timestamp
        saveBitmap(bmp, path, extension)
        AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaper $path" + ", extension:" + extension)
        if (persist) {
            deleteOldFiles(outputDir, DESKTOP_WALLPAPER, path)
        }
        return path
    }

    /**
     * 由 uri 保存桌面壁纸原图
     */
    fun saveDesktopWallpaperByUri(uri: String): String {
        // Unlike saveDesktopWallpaper, this path does not delete older desktop_wallpaper files. A
        // failed decode leaves no file, and the result is "".
        val bitmap = if (uri.startsWith("http", true)) {
            BitmapUtils2.drawableToBitmap(context.resources.getDrawable(R.drawable.live_paper_temporary, null))
        } else {
            getBitmapFromUri(context, Uri.parse(uri))
        }
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + DESKTOP_WALLPAPER + timestamp
        bitmap?.let {
            saveBitmap(it, path)
        }
        AppLogger.debug("ThemeResourceSaver", "saveDesktopWallpaper $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    fun getThemeId(): Int {
        return themeId
    }

    fun loadThemeId(): Int {
        return synchronized(this) {
            if (themeId == -1) {
                runBlocking {
                    themeId = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getNextId()
                }
            }
            themeId
        }
    }

    /**
     * Changes only the id used for folders that have not been initialized yet. If outputDir or the
     * live-photo folders already exist, they keep pointing at the old id.
     */
    fun setThemeId(themeId: Int) {
        this.themeId = themeId
    }

    /**
     * 获取默认桌面壁纸路径
     */
    fun getDefaultCustomHomeWallpaperUri(): String {
        // A pure lookup: returns "" when the default home picture has not been written, and writes
        // nothing.
        ensureDefaultOutputDir()
        val path = defultOutputDir.toString() + File.separator + DEFAULT_HOME_WALLPAPER
        val isExist = File(path).exists()
        if (!isExist) {
            return ""
        }
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 获取裁剪桌面壁纸路径
     */
    fun getCustomHomeWallpaperUri(): String {
        ensureDefaultOutputDir()
        val path = defultOutputDir.toString() + File.separator + CUSTOM_HOME_WALLPAPER_TEMP
        val isExist = File(path).exists()
        if (!isExist) {
            return ""
        }
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 获取裁剪锁屏壁纸路径
     */
    fun getCustomLockWallpaperUri(): String {
        ensureDefaultOutputDir()
        val path = defultOutputDir.toString() + File.separator + CUSTOM_LOCK_WALLPAPER_TEMP
        val isExist = File(path).exists()
        if (!isExist) {
            return ""
        }
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存自建主题的锁屏壁纸
     */
    fun saveDefaultCustomLockWallpaperTemp(bmp: Bitmap): String {
        // Same steps as saveDefaultLockWallpaperTemp, writing the custom lock file instead. The
        // template thumbnail is rebuilt under lockLock as well.
        synchronized(lockLock) {
            ensureDefaultOutputDir()

            val tempFilePath =
                defultOutputDir.toString() + File.separator + CUSTOM_LOCK_WALLPAPER_TEMP
            saveBitmap(bmp, tempFilePath)
            saveDefaultTemplateThumbnail(bmp)
            AppLogger.debug("ThemeResourceSaver", "saveDefaultCustomLockWallpaperTemp $tempFilePath")
            return tempFilePath
        }
    }

    /**
     * 获取自定义的锁屏缩略图，没有则保存一张初始图
     */
    fun getDefaultCustomLockThumbnailUri(): String {
        ensureDefaultOutputDir()
        var path = defultOutputDir.toString() + File.separator + CUSTOM_THUMBNAIL_WALLPAPER_TEMP
        val isExist = File(path).exists()

        // Only when the custom thumbnail is missing is one built from built-in drawable 2. If that
        // drawable cannot be converted, the method returns "" without writing anything.
        if (!isExist) {
            val originBitmap = BitmapUtils2.drawableToBitmap(
                WallpaperGetter.getInstance(AbsWallpapersApp.getContext()).getBuiltInDrawable(2)
            )
            originBitmap?.let {
                path = saveDefaultLockThumbnailTemp(it)
            } ?: kotlin.run {
                return ""
            }
        }
        AppLogger.debug("ThemeResourceSaver", "getDefaultCustomLockThumbnailpaperTemp $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     *  保存自建主题的锁屏缩略图
     */
    private fun saveDefaultLockThumbnailTemp(bmp: Bitmap): String {
        // Composes the wallpaper with the default clock bitmap into the fixed custom thumbnail
        // file. The main-screen flag is true only on a foldable that is not in folding mode.
        synchronized(themeLock) {
            ensureDefaultOutputDir()

            val defaultTime =
                ServiceProvider.getService(IThemeEditService::class.java)!!.getDefaultThemeTime(context)
            val tempFilePath =
                defultOutputDir.toString() + File.separator + CUSTOM_THUMBNAIL_WALLPAPER_TEMP
            val isMainScreen = DisplayUtils.isFoldOnlyDeviceState(context) && !BaseUtils.isFoldingMode(context)
            saveDefaultThemeThumbnail(bmp, defaultTime, tempFilePath, isMainScreen)
            AppLogger.error("ThemeResourceSaver", "saveDefaultLockThumbnailWallpaperTemp:path is $tempFilePath ")

            return tempFilePath
        }
    }

    /**
     * 获取默认的锁屏壁纸路径
     */
    fun getDefaultLockWallpaperUri(): String {
        ensureDefaultOutputDir()
        val path = defultOutputDir.toString() + File.separator + DEFAULT_LOCK_WALLPAPER
        val isExist = File(path).exists()
        if (!isExist) {
            return ""
        }
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 获取默认自建主题的锁屏缩略图
     */
    fun getDefaultThumbnailUri(isMainScreen: Boolean = true): String {
        ensureDefaultOutputDir()
        // On a foldable with isMainScreen false, the _out name is used. Example: a missing _out
        // file is generated with isMainScreen || !foldable = false, so
        // saveDefaultTemplateThumbnail writes the same _out name that was checked.
        val thumbnailFileName = if (DisplayUtils.isFoldOnlyDeviceState(context) && !isMainScreen){
            DEFAULT_THUMBNAIL_WALLPAPER_OUT
        } else {
            DEFAULT_THUMBNAIL_WALLPAPER
        }
        var path = defultOutputDir.toString() + File.separator + thumbnailFileName
        val isExist = File(path).exists()
        if (!isExist) {
            val originBitmap = BitmapUtils2.drawableToBitmap(
                WallpaperGetter.getInstance(AbsWallpapersApp.getContext()).getBuiltInDrawable(2)
            )
            originBitmap?.let {
                path = saveDefaultTemplateThumbnail(it, isMainScreen || !DisplayUtils.isFoldOnlyDeviceState(context))
            } ?: kotlin.run {
                return ""
            }
        }
        AppLogger.debug("ThemeResourceSaver", "getDefaultLockThumbnailpaperTemp $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * Does not call ensureDefaultOutputDir, so another method on this instance must have set
     * defultOutputDir first. Otherwise the lateinit read throws.
     */
    fun getDefaultTemplateThumbnailUriForPad(isMainScreen: Boolean): String {
        val fileName = if (isMainScreen) DEFAULT_THUMBNAIL_WALLPAPER else DEFAULT_THUMBNAIL_WALLPAPER_OUT
        val path = defultOutputDir.toString() + File.separator + fileName
        AppLogger.debug("ThemeResourceSaver", "getDefaultTemplateThumbnailUriForPad $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存默认自建主题的平板缩略图
     */
    fun saveDefaultTemplateThumbnailForPad(
        bmp: Bitmap,
        extension: String? = null,
        isMainScreen: Boolean
    ): String {
        ensureDefaultOutputDir()

        // Downscaled and written as JPEG without taking themeLock. Because it shares the file
        // names with saveDefaultTemplateThumbnail, running both at once on the same screen can
        // interleave the writes.
        val scaleFactor = computeScaleFactor(bmp)
        val resizedBitmap = Bitmap.createScaledBitmap(
            bmp, (bmp.width * scaleFactor).toInt(),
            (bmp.height * scaleFactor).toInt(), true
        )
        val thumbnailFileName = if (isMainScreen) {
            DEFAULT_THUMBNAIL_WALLPAPER
        } else {
            DEFAULT_THUMBNAIL_WALLPAPER_OUT
        }
        val path = defultOutputDir.toString() + File.separator + thumbnailFileName

        saveBitmap(resizedBitmap, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveDefaultTemplateThumbnailForPad $path" + ", extension:" + extension)
        return path
    }

    /**
     * 保存自建主题的缩略图
     */
    fun saveDefaultTemplateThumbnail(bmp: Bitmap, isMainScreen: Boolean = true): String {
        synchronized(themeLock) {
            ensureDefaultOutputDir()
            // The clock bitmap is requested for the screen being built. On a non-foldable,
            // isMainScreen still reaches the service and the composer even though the file name
            // ignores it.
            val time =
                ServiceProvider.getService(IThemeEditService::class.java)!!.getDefaultThemeTime(
                    context,
                    isMainScreen
                )

            val thumbnailFileName = if (DisplayUtils.isFoldOnlyDeviceState(context)){
                if (isMainScreen) {
                    DEFAULT_THUMBNAIL_WALLPAPER
                } else {
                    DEFAULT_THUMBNAIL_WALLPAPER_OUT
                }} else {
                DEFAULT_THUMBNAIL_WALLPAPER
            }

            val path = defultOutputDir.toString() + File.separator + thumbnailFileName
            // The composer also calls ensureOutputDir, so this call can reserve a theme id even
            // though the result lands in the default folder.
            saveDefaultThemeThumbnail(bmp, time, path, isMainScreen)
            return path
        }
    }

    /**
     * 保存自建的动效时间
     */
    fun saveAodClassicalTime(bmp: Bitmap): String {
        ensureOutputDir()
        // The five AOD time savers each write JPEG at default quality under their own prefix with
        // the cached suffix. saveAodFile also writes the aod_inspiration_time name, so it shares
        // that file with saveAodInspirationTime.
        val path = outputDir.toString() + File.separator + AOD_CLASSICAL_TIME + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveAodFullScreenTime $path")
        return path
    }

    fun saveAodFullScreenSquareTime(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AOD_FULLSCREEN_SQUARE_TIME + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveAodFullScreenTime $path")
        return path
    }

    fun saveAodFullScreenTime(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AOD_FULLSCREEN_TIME + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveAodFullScreenTime $path")
        return path
    }

    fun saveAodFullInspirationTime(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AOD_FULL_INSPIRATION_TIME + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveAodFullInspirationTime $path")
        return path
    }

    fun saveAodInspirationTime(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + AOD_INSPIRATION_TIME + timestamp
        saveBitmap(bmp, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveAodInspirationTime $path")
        return path
    }

    /**
     * 由本地 uri 保存息屏时间图
     */
    fun saveAodInspirationTimeFromUri(uri: String?): String {
        // Null, empty or http sources, with case-sensitive matching here, return "" without
        // touching any folder. An undecodable source also returns "".
        if (!uri.isNullOrEmpty() && !uri.startsWith("http")) {
            val bitmap = getBitmapFromUri(context, Uri.parse(uri))
            if (bitmap != null) {
                return saveAodInspirationTime(bitmap)
            }
        }
        return ""
    }

    /**
     * 复制 assets 中的动画文件
     */
    fun saveAnimationFile(context: Context, assetsFileSource: String): String {
        ensureOutputDir()
        // The asset path must contain "/"; otherwise lastIndexOf gives -1 and subSequence throws.
        // Example: "anim/clock/a.json" gives index 10 and the name "/a.json". The name has no
        // suffix, so saving the same asset again overwrites it.
        val subPath = assetsFileSource.subSequence(assetsFileSource.lastIndexOf("/"), assetsFileSource.length)
        val path = outputDir.toString() + File.separator + subPath.toString()
        copyAssetFile(context, assetsFileSource, path, true)
        AppLogger.debug("ThemeResourceSaver", "saveAnimationFile $path")
        return path
    }

    /**
     * 保存锁屏缩略图
     */
    fun saveThumbnail(bmp: Bitmap): String {
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCK_THUMBNAIL_WALLPAPER + timestamp
        // Shares LOCK_THUMBNAIL_WALLPAPER plus the cached suffix with
        // saveLockThumbnailWallpaperForPortrait, so it replaces that file on the same instance.
        saveBitmap(bmp, path, "image/jpeg", 70)

        AppLogger.debug("ThemeResourceSaver", "saveThumbnail $path")
        return path
    }

    /**
     * 保存不带时钟的缩略图，未指定路径时生成新路径
     */
    fun saveThumbnailWithoutClock(
        thumbnail: Bitmap,
        savePath: String = "", needMainScreen: Boolean = true
    ): String {
        // With an empty savePath the name is thumbnail or thumbnail_other plus the cached suffix.
        // That is the same path saveTemplateThumbnail, copyBitmapByUri and
        // saveDefaultThemeThumbnail produce on this instance.
        val fileName = if (needMainScreen) THUMBNAIL else THUMBNAIL_OTHER

        ensureOutputDir()
        val path = if (savePath == "") {
            outputDir.toString() + File.separator + fileName + timestamp
        } else {
            savePath
        }
        saveBitmap(thumbnail, path, "image/jpeg")

        AppLogger.debug("ThemeResourceSaver", "saveThumbnailWithOutClock $path")
        return path
    }

    fun isDefaultTemplateThumbnailInitialized(): Boolean {
        ensureDefaultOutputDir()
        // Only the other-screen (_out) default thumbnail is checked. A present main-screen file
        // alone still gives false.
        val path = defultOutputDir.toString() +File.separator + DEFAULT_THUMBNAIL_WALLPAPER_OUT
        val isExist = File(path).exists()
        AppLogger.debug("ThemeResourceSaver", "isDefaultTemplateThumbnailInitialized $isExist")
        return isExist
    }

    /**
     * 获取锁屏临时壁纸路径
     */
    fun getLockscreenWallpaperTempPath(): String {
        ensureOutputDir()
        // Built from the cached suffix, so it equals the path that
        // saveLockscreenWallpaperTempBitmap and saveLockscreenWallpaperTempFromUri write on this
        // instance.
        return outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER_TEMP + "_" + timestamp
    }

    /**
     * 保存记录选中的壁纸
     */
    fun saveLockscreenWallpaperTempBitmap(bitmap: Bitmap?): String {
        if (bitmap == null){
            AppLogger.error("ThemeResourceSaver", "saveLockscreenWallpaperTemp bitmap is null")
            return ""
        }
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER_TEMP + "_" + timestamp
        saveBitmap(bitmap, path)
        AppLogger.debug("ThemeResourceSaver", "saveLockscreenWallpaperTemp $path")
        return path
    }

    fun saveLockTiltShiftBlurWallpaper(bitmap: Bitmap?, extension: String?): String {
        // A recycled bitmap is refused as well as null, because it can no longer be encoded. The
        // fixed file name means each call replaces the previous blur picture.
        if (bitmap == null || bitmap.isRecycled){
            AppLogger.error("ThemeResourceSaver", "saveLockTiltShiftBlurWallpaper bitmap is null or isRecycled")
            return ""
        }
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCK_TILT_SHIFT_BLUR_WALLPAPER
        saveBitmap(bitmap, path, extension)
        AppLogger.debug("ThemeResourceSaver", "saveLockTiltShiftBlurWallpaper $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /**
     * 保存记录选中的壁纸的路径
     */
    fun saveLockscreenWallpaperTempFromUri(uri: String): String {
        val checkedUri = checkUri(uri)
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER_TEMP + "_" + timestamp
        if (checkedUri.isNotEmpty()) {
            copyUriToFile(checkedUri, path, context)
        }
        AppLogger.debug("ThemeResourceSaver", "saveLockscreenWallpaperTemp $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    fun saveLockscreenWallpaperUriTemp(uri: String): String {
        val bitmap = if (uri.startsWith("http", true)) {
            BitmapUtils2.drawableToBitmap(context.resources.getDrawable(R.drawable.live_paper_temporary, null))
        } else {
            getBitmapFromUri(context, Uri.parse(uri))
        }
        ensureOutputDir()
        // Writes the lockscreen_wallpaper name, not the _temp one, and does not remove older
        // lockscreen_wallpaper files. The logged uri is "" when decoding failed.
        val path = outputDir.toString() + File.separator + LOCKSCREEN_WALLPAPER + timestamp
        bitmap?.let {
            saveBitmap(it, path)
        }
        val fileUri = toFileProviderUri(path)?.toString() ?: ""
        AppLogger.debug("ThemeResourceSaver", "saveLockscreenWallpaperTemp $path,  fileUri:$fileUri")
        return fileUri
    }

    fun saveVideoCoverToPath(bitmap: Bitmap?, extension: String?): String {
        if (bitmap == null){
            AppLogger.debug("ThemeResourceSaver", "saveVideoCoverToPath, bitmap null!")
            return ""
        }
        ensureLivePhotoDirs()
        // Uses the cached suffix, unlike exportLockLivePhotoCover, which writes the same prefix
        // with a fresh millisecond suffix.
        val stickerLayerFilePath = livePhotoOutputDir.toString() + File.separator + LIVE_PHOTO_LOCK_IMAGE + timestamp
        saveBitmap(bitmap, stickerLayerFilePath, extension)
        AppLogger.debug("ThemeResourceSaver", "saveVideoCoverToPath $stickerLayerFilePath, extension:$extension")
        return stickerLayerFilePath
    }

    /**
     * 由 uri 解码图片并保存为缩略图
     */
    fun copyBitmapByUri(uri: Uri): String {
        // Returns the path whether or not a file was written. A missing source
        // (FileNotFoundException) or an undecodable stream leaves nothing at path, and other
        // exceptions propagate to the caller.
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + THUMBNAIL + timestamp
        try {
            context.contentResolver.openInputStream(uri).use { inputStream ->
                val bitmap = BitmapFactory.decodeStream(inputStream)
                bitmap?.let { saveBitmap(it, path, "image/jpeg") }
            }
        } catch (e: FileNotFoundException) {
            AppLogger.error("ThemeResourceSaver", "copyBitmapByUri error: $e")
        }
        return path
    }

    fun deleteFile(fileName: String) {
        try {
            File(fileName).delete()
        } catch (e: Exception) {
            AppLogger.error("ThemeResourceSaver", "deleteFile file:$fileName")
        }
    }

    /**
     * 删除输出目录中与给定文件同名前缀但时间戳不同的旧文件
     */
    fun deleteOldFile(thumbnail: String?) {
        // Removes stale copies across the whole theme folder, keeping the files whose trailing
        // digits equal those of the given name. Groups are keyed by full path minus the trailing
        // digits.
        ensureOutputDir()
        AppLogger.debug("ThemeResourceSaver", "deleteOldFile: " + outputDir.path)
        if (thumbnail == null) {
            AppLogger.debug("ThemeResourceSaver", "deleteOldFile thumbnail is null")
            return
        }
        // Finds the last non-digit character; everything after it is the timestamp. Example:
        // ".../thumbnail123" gives index of the final "l", and keepTimestamp becomes 123. A name
        // ending in a non-digit is rejected. A digit run too long for Long makes toLong throw
        // NumberFormatException.
        val index = thumbnail.indexOfLast { !TextUtils.isDigitsOnly(it.toString()) }
        if (index == -1) {
            AppLogger.warn("ThemeResourceSaver", "deleteOldFile has only digits error:$thumbnail")
            return
        }
        if (index == thumbnail.length - 1) {
            AppLogger.warn("ThemeResourceSaver", "deleteOldFile has not digits error:$thumbnail")
            return
        }
        val keepTimestamp = thumbnail.substring(index + 1).toLong()
        val fileGroups = LinkedHashMap<String, MutableList<TimestampedFile>>()
        // Files without trailing digits, such as names saved with an empty suffix, are logged and
        // left out of every group.
        outputDir.listFiles()?.forEach { file ->
            val lastIndex = file.path.indexOfLast { !TextUtils.isDigitsOnly(it.toString()) }
            if (lastIndex == -1) {
                AppLogger.warn("ThemeResourceSaver", "deleteOldFile has only digits error:" + file.path)
            } else if (lastIndex == file.path.length - 1) {
                AppLogger.warn("ThemeResourceSaver", "deleteOldFile has not digits error:" + file.path)
            } else {
                val prefix = file.path.substring(0, lastIndex + 1)
                val suffix = file.path.substring(lastIndex + 1)
                val group = fileGroups[prefix]
                if (group == null) {
                    val newGroup = ArrayList<TimestampedFile>()
                    newGroup.add(TimestampedFile(file, suffix.toLong()))
                    fileGroups[prefix] = newGroup
                } else {
                    group.add(TimestampedFile(file, suffix.toLong()))
                }
            }
        }
        // Groups with one file are left alone. In every larger group, each file whose timestamp
        // differs from keepTimestamp is deleted, even when the group has no file with that
        // timestamp. Example: thumbnail5 and thumbnail9 with keep 7 are both removed.
        fileGroups.filter { it.value.size > 1 }.forEach { (_, files) ->
            files.forEach {
                if (it.timestamp != keepTimestamp) {
                    AppLogger.debug("ThemeResourceSaver", "deleteOldFile: " + it.file.absolutePath)
                    it.file.delete()
                }
            }
        }
    }

    /**
     * 保存数字时钟样式的 png 文件为 zip
     */
    fun saveClockDigitFiles(clockMaskStyleName: String, isMainScreen: Boolean): String {
        ensureOutputDir()

        val zip = outputDir.toString() + File.separator + "photo_frame_clock_digit_file_" + timestamp + ".zip"
        // allowSizeSuffix follows isMainScreen, so the two screens may read different style
        // folders under AssetsUtil's styles root.
        val folderNameFor = AssetsUtil.getStyleFolderName(context, allowSizeSuffix = isMainScreen)
        val targetPath = AssetsUtil.getStylesRoot() +
            File.separator + folderNameFor +
            File.separator + clockMaskStyleName
        // listFiles returns null when the folder is missing, which leads to the error branch. An
        // existing folder with no png files still yields a zip with no entries.
        val pngFiles = File(targetPath).listFiles { _, filename -> filename.endsWith(".png") }
        if (pngFiles != null) {
            runCatching {
                val zipOutputStream = ZipOutputStream(FileOutputStream(zip))
                // Each png becomes a flat entry named after the file. The full bytes are copied
                // before the entry is closed, and the stream is closed before the next file is
                // opened.
                for (pngFile in pngFiles) {
                    val inputStream = FileInputStream(pngFile)
                    zipOutputStream.putNextEntry(ZipEntry(pngFile.name))
                    inputStream.use { input -> input.copyTo(zipOutputStream) }
                    zipOutputStream.closeEntry()
                    inputStream.close()
                    AppLogger.debug("ThemeResourceSaver", "saveDigitFiles, add file name: ${pngFile.name}")
                }

                zipOutputStream.close()

                val zipFile = File(zip)
                AppLogger.debug("ThemeResourceSaver", "saveDigitFiles, file num: ${pngFiles.size}, zip size: ${zipFile.length()}")
                // This return leaves saveClockDigitFiles directly with the zip path. The final ""
                // is reached only on a null listing or an exception.
                return zip
            }.onFailure { e ->
                AppLogger.error("ThemeResourceSaver", "saveDigitFiles failed: ${e.message}")
            }
        } else {
            AppLogger.error("ThemeResourceSaver", "saveDigitFiles failed, jsonFiles null")
        }
        return ""
    }

    /**
     * Returns null instead of a uri for a missing file. FileProvider.getUriForFile also throws
     * IllegalArgumentException for files outside the roots configured for the authority.
     */
    fun toFileProviderUri(path: String): Uri? {
        val file = File(path)
        if (file.exists()) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
        }
        return null
    }

    /**
     * 按地区复制默认主题的缩略图
     */
    private fun copyThumbnails(defaultFile: AssetsUtil.DefaultFiles, isSaveAsJpg: Boolean) {
        // The locale's country picks the asset. Example: "TW" or "HK" uses thumbnailHk, "CN" uses
        // thumbnail, and any other country uses thumbnailEng. The target name is thumbnail plus
        // the cached suffix.
        val fileSuffix = timestamp
        val country = context.resources.configuration.locales.get(0).country
        val thumbnailPath = outputDir.toString() + File.separator + THUMBNAIL + fileSuffix
        when (country) {
            "HK", "TW" -> {
                if (!defaultFile.thumbnailHk.isNullOrEmpty()) {
                    AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnailHk, thumbnailPath, isSaveAsJpg)
                }
            }
            "CN" -> {
                if (!defaultFile.thumbnail.isNullOrEmpty()) {
                    AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnail, thumbnailPath, isSaveAsJpg)
                }
            }
            else -> {
                if (!defaultFile.thumbnailEng.isNullOrEmpty()) {
                    AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnailEng, thumbnailPath, isSaveAsJpg)
                }
            }
        }
        // Pads also copy a landscape thumbnail, chosen by the same country rule.
        if (DisplayUtils.isPadDevice()) {
            val landPath = outputDir.toString() + File.separator + THUMBNAIL_LAND + timestamp
            when (country) {
                "HK", "TW" -> {
                    if (!defaultFile.thumbnailHkLand.isNullOrEmpty()) {
                        AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnailHkLand, landPath, isSaveAsJpg)
                    }
                }
                "CN" -> {
                    if (!defaultFile.thumbnailLand.isNullOrEmpty()) {
                        AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnailLand, landPath, isSaveAsJpg)
                    }
                }
                else -> {
                    if (!defaultFile.thumbnailEngLand.isNullOrEmpty()) {
                        AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.thumbnailEngLand, landPath, isSaveAsJpg)
                    }
                }
            }
            // The asset paths are replaced by FileProvider uri strings. A missing or empty asset
            // leaves no file, so the field becomes null instead of keeping the asset path.
            defaultFile.thumbnailLand = toFileProviderUri(landPath)?.toString()
        }
        defaultFile.thumbnail = toFileProviderUri(thumbnailPath)?.toString()
    }

    /**
     * 复制默认主题的锁屏与息屏切换视频
     */
    private fun copyLiveVideoFiles(defaultFile: AssetsUtil.DefaultFiles, isSaveAsJpg: Boolean) {

        // Target names come from the asset's last segment. Example: "video/x/lock2aod_a.mp4" keeps
        // "/lock2aod_a.mp4", while a path without a separator falls back to "lock2aod.mp4". No
        // suffix is added, so repeat saves overwrite.
        defaultFile.lock2aodCute.takeIf { !it.isNullOrEmpty() }?.let { uriPath ->
            val trailingPath = trailingSegment(uriPath)
            val filePath = if (trailingPath.isNotEmpty()) {
                "$outputDir" + File.separator + trailingPath
            } else {
                "$outputDir" + File.separator + LOCK_2_AOD + MP4_EXT
            }

            AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.lock2aodCute, filePath, isSaveAsJpg)
            defaultFile.lock2aodCute = toFileProviderUri(filePath)?.toString()
        }

        defaultFile.aod2lockCute.takeIf { !it.isNullOrEmpty() }?.let { uriPath ->
            val trailingPath = trailingSegment(uriPath)
            val filePath = if (trailingPath.isNotEmpty()) {
                "$outputDir" + File.separator + trailingPath
            } else {
                "$outputDir" + File.separator + AOD_2_LOCK + MP4_EXT
            }

            AssetsUtil.saveDefaultThemeAssetsFile(context, defaultFile.aod2lockCute, filePath, isSaveAsJpg)
            defaultFile.aod2lockCute = toFileProviderUri(filePath)?.toString()
        }
    }

    /**
     * Returns the part from the last separator onwards, including the separator itself, or "" when
     * the path has none.
     */
    private fun trailingSegment(uriPath: String): String =
        File.separator.let { separator ->
            uriPath.lastIndexOf(separator)
                .takeIf { it != -1 }
                ?.let { uriPath.substring(it, uriPath.length) }
                ?: ""
        }

    /**
     * 保存在制作主题阶段产生的主题文件。
     */
    suspend fun saveDefaultThemeFiles(defaultFile: AssetsUtil.DefaultFiles, isSaveAsJpg: Boolean) {
        // The timestamp is read before any job starts. That fixes lastTimestamp once, so the
        // parallel copyThumbnails job reads the same cached value instead of racing on it.
        // ensureOutputDir runs first for the same reason: every job reads outputDir.
        val fileSuffix = timestamp
        AppLogger.debug("ThemeResourceSaver", "saveDefaultThemeFiles defaultFile $defaultFile")
        ensureOutputDir()
        // Each job runs in its own new CoroutineScope on the IO dispatcher, not as a child of the
        // caller. Cancelling the caller therefore does not stop the copies, though joinAll still
        // waits for all fifteen. The jobs write disjoint fields of defaultFile.
        joinAll(
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.aod2lockPng.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "aod2lock_png" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.aod2lockPng = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.aod2lockCuteNoBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "aod2lock_no_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.aod2lockCuteNoBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.aod2lockPngNoBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "aod2lock_png_no_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.aod2lockPngNoBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.lock2aodCuteNoBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "lock2aod_no_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.lock2aodCuteNoBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.lock2aodPngNoBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "lock2aod_png_no_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.lock2aodPngNoBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                AppLogger.debug("ThemeResourceSaver", "saveDefaultPreviewThumbnailByLocalJob start")
                // copyThumbnails rewrites thumbnail, and on pads thumbnailLand, in its own job, so
                // no other job touches those fields.
                copyThumbnails(defaultFile, isSaveAsJpg)
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.aodBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "aod_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.aodBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.aodLiveBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "aod_live_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.aodLiveBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.ringTone.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "ring_tone" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.ringTone = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                AppLogger.debug("ThemeResourceSaver", "saveMp4FileJob start")
                copyLiveVideoFiles(defaultFile, isSaveAsJpg)
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.backLock.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "back_lock" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.backLock = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.canvasJson.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "canvas_json" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.canvasJson = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.customThumbnail.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "custom_thumbnail" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.customThumbnail = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.customLiveBg.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "custom_live_bg" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.customLiveBg = toFileProviderUri(filePath)?.toString()
                }
            },
            CoroutineScope(Dispatchers.IO).launch {
                defaultFile.customHomeThumbnail.takeIf { !it.isNullOrEmpty() }?.let { assetPath ->
                    val filePath = "$outputDir" + File.separator + "custom_home_thumbnail" + fileSuffix
                    AssetsUtil.saveDefaultThemeAssetsFile(getContext(), assetPath, filePath, isSaveAsJpg)
                    defaultFile.customHomeThumbnail = toFileProviderUri(filePath)?.toString()
                }
            },
        )

        AppLogger.debug("ThemeResourceSaver", "saveDefaultThemeFiles end")
    }

    /**
     * Deletes files in directory whose name is prefix followed by digits only, except latestFile.
     * Example with prefix desktop_wallpaper: desktop_wallpaper12 is deleted, while
     * desktop_wallpaper_other12 and desktop_wallpaper_temp_12 are kept. If latestFile has an empty
     * suffix, every timestamped copy is removed.
     */
    private fun deleteOldFiles(directory: File, prefix: String, latestFile: String?) {
        if (latestFile == null) return
        directory.listFiles()?.filter { file ->
            val fileName = file.name
            fileName.matches(Regex("^${prefix}\\d+$")) && file.path != latestFile
        }?.forEach { oldFile ->
            // 删除旧文件
            AppLogger.debug("ThemeResourceSaver", "Deleting old file: ${oldFile.absolutePath}")
            oldFile.delete()
        }
    }

    @Synchronized
    private fun ensureOutputDir() {
        // Runs its body once per instance. Later calls return at once, even if themeId has changed
        // since.
        if (!::outputDir.isInitialized) {
            if (themeId == -1) {
                runBlocking {
                    themeId = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getNextId()
                }
            }
            val themeDirPath = getThemeDirPath(themeId, context)
            val dir = File(themeDirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            outputDir = dir
            AppLogger.debug("ThemeResourceSaver", "theme output path $themeDirPath")
        }
    }

    @Synchronized
    private fun ensureDefaultOutputDir() {
        if (!::defultOutputDir.isInitialized) {
            // Not tied to themeId, so using the default folder never reserves a theme id.
            val themeDirPath = context.filesDir.toString() + File.separator + THEME_RESOURCE +
                File.separator + "default"
            val dir = File(themeDirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            defultOutputDir = dir
            AppLogger.debug("ThemeResourceSaver", "theme defultOutputDir path $themeDirPath")
        }
    }

    @Synchronized
    private fun ensureLivePhotoDirs() {
        // Reserves an id the same way as ensureOutputDir when none is set, then creates both
        // live-photo folders together, so either lateinit field is set whenever the other is.
        if (!::livePhotoOutputDir.isInitialized) {
            if (themeId == -1) {
                runBlocking {
                    themeId = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getNextId()
                }
            }
            val livePhotoDirPath = getLivePhotoDirPath(themeId, context)
            val dir = File(livePhotoDirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            livePhotoOutputDir = dir

            val livePhotoVideoDirPath = getLivePhotoVideoDirPath(themeId, context)
            val videoDir = File(livePhotoVideoDirPath)
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }
            livePhotoVideoOutputDir = videoDir
            AppLogger.debug("ThemeResourceSaver", "theme livePhotoOutputDir path $livePhotoDirPath")
        }
    }

    /**
     * 将锁屏壁纸与时钟图合成缩略图并保存
     * @param savePath 需要保存的文件路径，为空则生成新文件名
     */
    fun saveDefaultThemeThumbnail(
        lockWallpaperBitmap: Bitmap,
        clockTimeBitmap: Bitmap,
        savePath: String = "",
        isMainScreen: Boolean = true
    ): String {
        // ensureOutputDir runs even when savePath is given, because the default name needs
        // outputDir. As a result, composing into the default folder can still reserve a theme id.
        val thumbnailFileName = if (isMainScreen) THUMBNAIL else THUMBNAIL_OTHER
        ensureOutputDir()

        val displaySize: AllDisplaySize = DisplayUtil.getDisplaySize(context)
        // On a foldable the canvas is 40% of the chosen screen, and on a pad 40% of the main
        // screen. Example: a 1800x2400 main screen gives 720x960. Elsewhere the resource sizes are
        // used.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainScreen) {
                thumbnailWidth = (displaySize.mainScreenWidth * 0.4f).roundToInt()
                thumbnailHeight = (displaySize.mainScreenHeight * 0.4f).roundToInt()
            } else {
                thumbnailWidth = (displaySize.secondaryScreenWidth * 0.4f).roundToInt()
                thumbnailHeight = (displaySize.secondaryScreenHeight * 0.4f).roundToInt()
            }
        } else if (DisplayUtils.isPadDevice()) {
            thumbnailWidth = (displaySize.mainScreenWidth * 0.4f).roundToInt()
            thumbnailHeight = (displaySize.mainScreenHeight * 0.4f).roundToInt()
        }
        val canvasBitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888)
        // Both layers are stretched to the exact canvas size, so any aspect-ratio mismatch
        // distorts them instead of cropping.
        val scaleTempBitmap = Bitmap.createScaledBitmap(clockTimeBitmap, thumbnailWidth, thumbnailHeight, true)
        val scaleLockScreenBitmap = Bitmap.createScaledBitmap(lockWallpaperBitmap, thumbnailWidth, thumbnailHeight, true)
        // The densities are matched to the canvas so that drawBitmap does not rescale the layers
        // for a density difference.
        scaleLockScreenBitmap.density = canvasBitmap.density
        scaleTempBitmap.density = canvasBitmap.density

        val canvas = Canvas(canvasBitmap)
        // The wallpaper is drawn first and the clock over it. Only pixels that are opaque in the
        // clock bitmap cover the wallpaper.
        canvas.drawBitmap(scaleLockScreenBitmap, 0f, 0f, null)
        canvas.drawBitmap(scaleTempBitmap, 0f, 0f, null)
        val thumbnailPath = if (savePath == "") {
            outputDir.toString() + File.separator + thumbnailFileName + timestamp
        } else {
            savePath
        }
        saveBitmap(canvasBitmap, thumbnailPath, "image/jpeg")
        // The scaled copies are recycled once the file is written. canvasBitmap is left for the
        // garbage collector.
        scaleTempBitmap.recycle()
        scaleLockScreenBitmap.recycle()
        AppLogger.debug("ThemeResourceSaver", "saveDefaultThemeThumbnail $thumbnailPath")
        return thumbnailPath
    }

    /**
     * The mask is drawn first and the source over it with DST_IN, which keeps the mask's pixels
     * scaled by the source's alpha. Example: where the source is fully transparent the result is
     * empty, and where it is opaque the mask pixel stays. The new bitmap comes from
     * createBlankBitmap(maskBitmap).
     */
    suspend fun applyMask(sourceBitmap: Bitmap, maskBitmap: Bitmap): Bitmap {
        val paintXfer = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        val paintDrawable = Paint(Paint.ANTI_ALIAS_FLAG)

        val finalBitmap = Canvas()
        val finalMaskBitmap = BitmapUtils.createBlankBitmap(maskBitmap)
        finalBitmap.setBitmap(finalMaskBitmap)

        finalBitmap.drawBitmap(maskBitmap, 0f, 0f, paintDrawable)
        finalBitmap.drawBitmap(sourceBitmap, 0f, 0f, paintXfer)
        return finalMaskBitmap
    }

    // 文件与其文件名末尾的时间戳
    private class TimestampedFile(val file: File, val timestamp: Long)

    /** A saved file path as this app's FileProvider uri (null when the file is missing). */
    @JvmName("toFileProviderUriExt")
    fun String.toFileProviderUri(): Uri? = toFileProviderUri(this)

    /**
     * Copies an AOD picture given by the theme store (a file path or a uri) into the theme folder.
     * Returns the saved path, or "" when nothing could be read.
     */
    fun saveAodFile(path: String?): String {
        /**
         * Returns the target path only when a file really exists afterwards, and "" for empty
         * input, a missing source file or a failed copy. The target name is the same one
         * saveAodInspirationTime writes.
         */
        if (path.isNullOrEmpty()) return ""
        ensureOutputDir()
        val target = outputDir.toString() + File.separator + AOD_INSPIRATION_TIME + timestamp
        val source = checkUri(path)
        if (source.isNotEmpty()) copyUriToFile(source, target, context)
        AppLogger.debug("ThemeResourceSaver", "saveAodFile $target")
        return if (File(target).exists()) target else ""
    }

    /** Keeps a copy of the thumbnail of the theme in use as this theme's origin thumbnail (uri). */
    fun saveOriginThumbnail(thumbnailUri: String): String {
        // Copied byte for byte when checkUri yields a content uri, otherwise decoded and re-saved
        // as PNG. The result is "" when nothing was written.
        val checkedUri = checkUri(thumbnailUri)
        ensureOutputDir()
        val path = outputDir.toString() + File.separator + ORIGIN_THUMBNAIL + timestamp
        if (checkedUri.isNotEmpty()) {
            copyUriToFile(checkedUri, path, context)
        }
        AppLogger.debug("ThemeResourceSaver", "saveOriginThumbnail $path")
        return toFileProviderUri(path)?.toString() ?: ""
    }

    /** Uri of the default home wallpaper picture, saved from built-in drawable 1 on first use. */
    fun getDefaultHomeThumbnailUri(): String {
        // Reuses the saved default home picture if it exists. Otherwise built-in drawable 1 is
        // saved once through saveDefaultHomeWallpaperTemp under desktopLock, and its uri is
        // returned.
        val saved = getDefaultCustomHomeWallpaperUri()
        if (saved.isNotEmpty()) return saved
        val bitmap = BitmapUtils2.drawableToBitmap(
            WallpaperGetter.getInstance(context).getBuiltInDrawable(1)
        ) ?: return ""
        return toFileProviderUri(saveDefaultHomeWallpaperTemp(bitmap))?.toString() ?: ""
    }

    /** Deletes the resource folders of theme [pid] and of the theme linked to it through parentThemeId. */
    suspend fun deleteThemesByPid(pid: Int, repository: InspirationThemeRepository) {
        // Only folders are removed here; repository rows are left alone. deleteRecursively removes
        // nested content, and any id whose folder is missing is skipped.
        val childId = repository.getThemeDataByPid(pid)?.id
        listOfNotNull(pid, childId).forEach { id ->
            val dir = File(getThemeDirPath(id, context))
            if (dir.exists()) {
                AppLogger.debug("ThemeResourceSaver", "deleteThemesByPid ${dir.path}")
                dir.deleteRecursively()
            }
        }
    }

    companion object {

        /**
         * Name prefixes for saved files. Most per-theme names append the timestamp suffix, while
         * names in the default folder, such as the two below, are used exactly as written.
         */
        const val DEFAULT_THUMBNAIL_WALLPAPER = "default_thumbnail_wallpaper_temp"
        const val DEFAULT_THUMBNAIL_WALLPAPER_OUT = "default_thumbnail_wallpaper_temp_out"
        const val DESK_IMAGE_MIX_WALLPAPER = "desk_image_mix_wallpaper"
        const val DESK_IMAGE_VIDEO_WALLPAPER = "desk_image_video_wallpaper"
        /**
         * Must match the authority of a FileProvider declared in the app manifest, or
         * getUriForFile fails.
         */
        const val FILE_PROVIDER_AUTHORITY = "com.oplus.wallpapers.fileProvider"
        const val LIVE_PHOTO_DIR = "live_photo"
        const val LIVE_PHOTO_VIDEO_DIR = "live_photo_video"
        const val LOCK_IMAGE_MIX_WALLPAPER = "lock_image_mix_wallpaper"
        const val LOCK_IMAGE_VIDEO_WALLPAPER = "lock_image_video_wallpaper"
        const val VIDEO_DEPTH_PATH = "video_depth_path"

        /**
         * Root folder name under filesDir for every theme folder, the default folder and the
         * temp_for_uxdesign folder.
         */
        private const val THEME_RESOURCE = "theme_resource"
        private const val LOCKSCREEN_WALLPAPER_OTHER = "lockscreen_wallpaper_other"
        private const val WITHOUT_CLOCK_WALLPAPER = "without_clock_wallpaper"
        private const val WITHOUT_CLOCK_WALLPAPER_OTHER = "without_clock_wallpaper_other"
        private const val LOCKSCREEN_WALLPAPER_TEMP = "lockscreen_wallpaper_temp"
        private const val LOCK_WALLPAPER_THUMBNAIL_TEMP = "lock_thumbnail_wallpaper_temp"
        private const val LOCK_THUMBNAIL_WALLPAPER = "lock_thumbnail_wallpaper"
        private const val HOME_THUMBNAIL_WALLPAPER = "home_thumbnail_wallpaper"
        private const val LOCKSCREEN_WALLPAPER = "lockscreen_wallpaper"
        private const val LIVE_PHOTO_DESKTOP = "live_photo_desktop"
        private const val LIVE_PHOTO_LOCK = "live_photo_lock"
        private const val LIVE_PHOTO_DESKTOP_IMAGE = "live_photo_desktop_image"
        private const val LIVE_PHOTO_LOCK_IMAGE = "live_photo_lock_image"
        private const val LIVE_PHOTO_LOCK_SMALL_IMAGE = "live_photo_lock_small_image"
        private const val AI_UNIT_CORE_WALLPAPER = "ai_unit_core_wallpaper"
        private const val HOME_AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT = "home_ai_unit_core_wallpaper_with_supplement"
        private const val AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT = "ai_unit_core_wallpaper_with_supplement"

        private const val AI_UNIT_CORE_WALLPAPER_WITH_SUPPLEMENT_OTHER = "ai_unit_core_wallpaper_with_supplement_other"

        private const val CROPPED_HOME_WALLPAPER = "cropped_home_wallpaper"
        private const val CROPPED_HOME_WALLPAPER_OTHER = "cropped_home_wallpaper_other"

        private const val CROPPED_LOCKSCREEN_WALLPAPER = "cropped_lockscreen_wallpaper"
        private const val CROPPED_LOCKSCREEN_WALLPAPER_OTHER = "cropped_lockscreen_wallpaper_other"
        private const val CROPPED_LOCKSCREEN_WALLPAPER_WITH_SUPPLEMENT =
            "cropped_lockscreen_wallpaper_with_supplement"

        private const val DESKTOP_WALLPAPER = "desktop_wallpaper"
        private const val THUMBNAIL = "thumbnail"
        private const val THUMBNAIL_LAND = "thumbnail_land"
        private const val ORIGIN_THUMBNAIL = "origin_thumbnail"
        private const val ORIGIN_THUMBNAIL_PAD_OTHER = "origin_thumbnail_pad_other"
        private const val DESKTOP_WALLPAPER_OTHER = "desktop_wallpaper_other"
        private const val THUMBNAIL_OTHER = "thumbnail_other"
        private const val THUMBNAIL_PAD_OTHER = "thumbnail_pad_other"
        private const val DESKTOP_WALLPAPER_TEMP = "desktop_wallpaper_temp"
        private const val CUSTOM_HOME_WALLPAPER_TEMP = "custom_home_wallpaper_temp"
        private const val CUSTOM_LOCK_WALLPAPER_TEMP = "custom_lock_wallpaper_temp"
        private const val CUSTOM_THUMBNAIL_WALLPAPER_TEMP = "custom_thumbnail_wallpaper_temp"
        private const val DEFAULT_TEMP_FRAME_MAIN = "default_edit_frame_temp"
        private const val DEFAULT_TEMP_FRAME_OTHER = "default_edit_frame_temp_other"
        private const val DEFAULT_LOCK_WALLPAPER = "default_lock_wallpaper_temp"
        private const val DEFAULT_HOME_WALLPAPER = "default_home_wallpaper_temp"

        private const val AOD_CLASSICAL_TIME = "aod_classical_time"
        private const val PHOTO_BACK_MASK = "photo_back_mask"
        private const val PHOTO_FRONT_MASK = "photo_front_mask"

        private const val PHOTO_CROP_FRONT_MASK = "photo_crop_front_mask"
        private const val PHOTO_CROP_FRONT_MASK_OTHER = "photo_crop_front_mask_other"
        private const val PHOTO_FRONT_MASK_OTHER = "photo_front_mask_other"


        private const val PHOTO_CROP_BACK_MASK = "photo_crop_back_mask"
        private const val PHOTO_CROP_BACK_MASK_OTHER = "photo_crop_back_mask_other"

        private const val PHOTO_BACK_MASK_OTHER = "photo_back_mask_other"
        private const val AOD_FULL_INSPIRATION_TIME = "aod_full_inspiration_time"
        private const val AOD_INSPIRATION_TIME = "aod_inspiration_time"
        private const val AOD_FULLSCREEN_TIME = "aod_fullscreen_time"

        private const val AOD_FULLSCREEN_SQUARE_TIME = "aod_fullscreen_square_time"

        private const val MP4_EXT = ".mp4"
        private const val LOCK_2_AOD = "lock2aod"
        private const val AOD_2_LOCK = "aod2lock"

        private const val LOCK_TILT_SHIFT_BLUR_WALLPAPER = "lock_tilt_shift_blur_wallpaper"

        /**
         * Static counterpart of toFileProviderUri for callers without a saver instance. It also
         * logs the missing path.
         */
        fun convertPathToUri(context: Context, path: String): Uri? {
            val file = File(path)
            return if (file.exists()) {
                FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
            } else {
                AppLogger.error("ThemeResourceSaver", "convertPathToUri: $path not exist")
                null
            }
        }

        /**
         * 检查给定的 Uri 是否为内容为空
         * @param context application context
         * @param uri file uri
         * @return true if the content is empty, false otherwise
         */
        fun isUriEmpty(context: Context, uri: Uri): Boolean {
            // A file uri counts as empty only when the file exists with length 0, so a missing
            // file gives false. For content uris, a null stream and any exception both count as
            // empty. Other schemes give false.
            return when (uri.scheme) {
                "file" -> {
                    val file = File(uri.path)
                    file.exists() && file.length() == 0L
                }
                "content" -> {
                    try {
                        context.contentResolver.openInputStream(uri)?.use { inputStream ->
                            inputStream.available() == 0
                        } ?: true
                    } catch (e: Exception) {
                        true
                    }
                }
                else -> false // Not a supported scheme
            }
        }

        /**
         * 判断 uri 是否指向主题资源目录
         */
        fun isThemeResourceUri(context: Context, wallpaperUriString: String, contains: String): Boolean {
            val contentUri = Uri.parse(wallpaperUriString)
            // Requires the given substring, the content scheme and this app's authority as host.
            // Then the uri's first path segment must equal the root segment FileProvider generates
            // for a path under theme_resource, which rules out this app's files from other roots.
            val result = wallpaperUriString.contains(contains) && contentUri.scheme == "content" && contentUri.host == FILE_PROVIDER_AUTHORITY
            if (result) {
                val uriFirestSegment = contentUri.pathSegments?.getOrNull(0)
                // getUriForFile only maps the path here, so the child file does not need to exist.
                val fileUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, File(getThemeResourceDir(context), "0"))
                val fileUriSegment = fileUri.pathSegments?.getOrNull(0)
                return uriFirestSegment == fileUriSegment
            }
            return false
        }

        fun getThemeResourceDir(context: Context): String {
            return "${context.filesDir}/$THEME_RESOURCE"
        }

        /**
         * 根据主题ID获取动效文件路径
         */
        private fun getLivePhotoDirPath(themeID: Int, context: Context): String {
            return "${context.filesDir}/$THEME_RESOURCE/$themeID/$LIVE_PHOTO_DIR"
        }

        /**
         * 根据主题ID获取video文件路径
         */
        private fun getLivePhotoVideoDirPath(themeID: Int, context: Context): String {
            return "${context.filesDir}/$THEME_RESOURCE/$themeID/$LIVE_PHOTO_VIDEO_DIR"
        }

        /**
         * Example: themeID 11 gives filesDir/theme_resource/11. The live-photo helpers above
         * append their folder names to the same base.
         */
        fun getThemeDirPath(themeID: Int, context: Context): String {
            return "${context.filesDir}/$THEME_RESOURCE/$themeID"
        }

        /**
         * Creates the fonts folder under the theme folder if needed and returns the font's full
         * path. Nothing is written to the font file itself.
         */
        fun Context.getThemeFontPath(themeID: Int, name: String): String {
            val fontDir = "${filesDir}/$THEME_RESOURCE/$themeID/fonts/"
            AppLogger.debug("ThemeResourceSaver", "getThemeStoreFontPath name=$name, dir=$fontDir")
            val file = File(fontDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            return "$fontDir/$name"
        }

        /**
         * 保存Bitmap，需要确保Bitmap是未经过Matrix变换的，比如是位于assets的图片路径解码而来
         */
        fun saveBitmap(bmp: Bitmap, path: String, extension: String? = null, quality: Int? = null) {
            // Any existing file is deleted and recreated first, so the encoders always write into
            // a fresh file. Only IOException is caught and logged; other exceptions reach the
            // caller.
            val file = File(path)
            try {
                if (file.exists()) file.delete()
                file.createNewFile()
                // Example: "IMAGE/JPEG" matches case-insensitively and gives JPEG, while null or
                // "" falls to the else branch and gives PNG.
                val compressFormat = when {
                    "image/jpeg".equals(extension, true) -> {
                        Bitmap.CompressFormat.JPEG
                    }
                    "image/png".equals(extension, true) -> {
                        Bitmap.CompressFormat.PNG
                    }
                    "image/webp".equals(extension, true) -> {
                        Bitmap.CompressFormat.PNG
                    }
                    else -> {
                        Bitmap.CompressFormat.PNG
                    }
                }

                val start = SystemClock.uptimeMillis()
                // Without a quality, BitmapUtils2.saveBitmap chooses the encoder settings. A given
                // quality is passed on unchanged.
                if (quality == null) {
                    BitmapUtils2.saveBitmap(bmp, file, compressFormat)
                } else {
                    BitmapUtils2.saveBitmapWithQuality(bmp, file, compressFormat, quality)
                }
                AppLogger.debug(
                    "ThemeResourceSaver", "bitmap2File: ${file.name}, source:$extension, save:$compressFormat , $quality , ${file.length() / 1024}KB, ${SystemClock.uptimeMillis() - start}ms."
                )
            } catch (e: IOException) {
                AppLogger.debug("ThemeResourceSaver", "bitmap2File: $path err $e")
            }
        }

        /**
         * Returns null when the stream cannot be opened, when the resolver gives no stream, or
         * when the data cannot be decoded. Every exception is logged and swallowed.
         */
        private fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
            return try {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(input)
                }
            } catch (e: FileNotFoundException) {
                AppLogger.error("ThemeResourceSaver", "getBitmapFromUri error $e")
                null
            } catch (e: Exception) {
                AppLogger.error("ThemeResourceSaver", "getBitmapFromUri error $e")
                null
            }
        }

        fun copyUriToFile(uri: String, path: String, context: Context) {
            try {
                // Any scheme other than content, file included, is decoded and re-saved as PNG, so
                // the copy is not byte-identical. Content uris take the raw byte path below.
                if (Uri.parse(uri).scheme != "content") {
                    getBitmapFromUri(context, Uri.parse(uri))?.let {
                        saveBitmap(it, path)
                    }
                    return
                }
                // A null stream silently leaves nothing written. After that, bytes are streamed in
                // 4096-byte chunks until read returns -1.
                val inputStream = context.contentResolver.openInputStream(Uri.parse(uri)) ?: return
                inputStream.use { input ->
                    FileOutputStream(File(path)).use { outputStream ->
                        val buffer = ByteArray(4096)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            outputStream.write(buffer, 0, read)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.error("ThemeResourceSaver", "uri2File error info = ${e.message}")
            }
        }
    }
}
