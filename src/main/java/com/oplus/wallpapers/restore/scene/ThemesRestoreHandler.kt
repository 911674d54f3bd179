/*
 * Restores backed-up inspiration themes onto this device. restoreThemes takes the next free id,
 * then filters and sorts the top-level backup themes. It launches one coroutine per theme inside
 * runBlocking, so it returns only after every coroutine ends. Each coroutine clones its theme
 * under a new id, rewriting scene path segments through a JSON round trip. It then copies the
 * theme's files from the backup source, rescales the images to the display, stores the theme
 * through IDataService and applies it if it was in use. On FOLD and PAD devices a child theme is
 * restored with its parent, using two consecutive ids.
 */
package com.oplus.wallpapers.restore.scene

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.DeviceType
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.restore.NewRestorePlugin
import com.oplus.wallpapers.restore.RestoreEnvironment
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

/**
 * backupThemes holds both top-level themes, whose parentThemeId is -1, and child themes whose
 * parentThemeId is a backup id. deviceRestore supplies the backup data map, source, paths, device
 * type and progress handler.
 */
class ThemesRestoreHandler(
    private val context: Context,
    val deviceRestore: RestoreEnvironment,
    private val restorePlugin: NewRestorePlugin,
    val backupThemes: List<InspirationThemeData>,
) {
    companion object {
        private const val TAG = "ThemesRestoreHandler"
        /**
         * Threshold compared as an integer with the backup device's version string in
         * isBackupVersionNew.
         */
        private const val VERSION_UPGRADE_LEVEL_V2 = "15060000"
        private const val KEY_BACKUP_DEVICE_WALLPAPERS_VERSION = "backup_device_wallpapers_version"
    }

    /**
     * Maps a top-level theme's backup id to its new id. It is filled when a parent is cloned and
     * read when a child is cloned, so the child's parentThemeId follows the parent's new id.
     */
    private val idMapping = HashMap<Int, Int>()
    /**
     * Re-queried in scaleImage if its main width is still 0.
     */
    private var displaySize: AllDisplaySize = DisplayUtil.getDisplaySize(context)
    /**
     * Number of themes restored successfully; returned as "complete_count" by restoreThemes.
     */
    private val completedCount = AtomicInteger(0)
    /**
     * System color config, parsed once it succeeds and then reused for every theme whose
     * colorStyle is empty.
     */
    private var cachedColorStyle: ColorStyle? = null

    /**
     * Returns false when the stored version is missing, blank or not an Int. For example,
     * "15060001" gives true and "1506000a" gives false.
     */
    private fun isBackupVersionNew(): Boolean {
        val backupDeviceVersion = deviceRestore.dataMap[KEY_BACKUP_DEVICE_WALLPAPERS_VERSION] as? String

        if (backupDeviceVersion.isNullOrBlank()) {
            return false
        }

        val backupDeviceLevel = backupDeviceVersion.toIntOrNull() ?: return false
        val newBackupLevel = VERSION_UPGRADE_LEVEL_V2.toInt()
        return backupDeviceLevel >= newBackupLevel
    }

    /**
     * Changes the given theme in place in three independent steps: a live photo reset, depth field
     * clearing and a depth switch check.
     */
    private fun resetLivePhotoSettings(inspirationThemeData: InspirationThemeData) {
        // Runs only without the live photo feature and only when either style is a live photo.
        // Each style whose media uri is set loses its playable media and is flagged
        // isLivePhotoRestore. Only the lock style also clears its video uri.
        if (!AppFeatureUtil.isLivePhotoWallpaperFeature() &&
            (inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto() ||
                    inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto())
        ) {
            // homeWallpaperStyle
            if (inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()) {
                AppLogger.info(TAG,"livePhoto is disable, reset homeWallpaperStyle to playableMediaUri")
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen = false
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                    PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri = ""
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri = ""
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix = ""
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhotoRestore = true
            }

            // lockWallpaperStyle
            if (inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()) {
                AppLogger.info(TAG,"livePhoto is disable, reset lockWallpaperStyle playableMediaUri")
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen = false
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaType =
                    PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri = ""
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri = ""
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix = ""
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri = ""
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhotoRestore = true
            }
        }

        // Depth video and depth image paths are cleared when the feature is off or when themeType
        // is 3 or 1.
        if (!AppFeatureUtil.isVideoDepthFeature() || inspirationThemeData.themeType == 3 || inspirationThemeData.themeType == 1) {
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri = ""
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.depthFieldImagePath = ""
        }

        // Reads "version=<digits>" from the lock image matrix string. For
        // "...version=15020000...", versionStr is "15020000", which starts with "15", so the depth
        // range switch is turned off. With no match, versionStr is "" and the switch stays on.
        if (inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn
        ) {
            val versionRegex = """version=(\d+)""".toRegex()
            val depthDataV2 = inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
            val versionMatchResult = versionRegex.find(depthDataV2)
            val versionStr = versionMatchResult?.groupValues?.get(1) ?: ""

            if (versionStr.startsWith("15")) {
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = false
            }
        }
    }

    // 将备份主题转化为新的主题
    private fun cloneThemeWithNewId(
        inspirationThemeData: InspirationThemeData,
        newId: Int,
        fromChildren: Boolean = false
    ): InspirationThemeData {
        // Later steps change and return the value from copyParcelable, replaced in the content:
        // case by its Gson round trip.
        var newInspirationThemeData = ParcelableUtils.copyParcelable(inspirationThemeData)

        AppLogger.info(TAG,"old inspirationThemeData.id = ${newInspirationThemeData.id}")

        // The scene id is the second-to-last path segment of the thumbnail. For
        // ".../themes/12/thumb.png" it is "12" and the old segment is "/12/". When that segment is
        // missing or empty, the backup theme id is used. This is a plain string, not a regex.
        val oldPathSegments = newInspirationThemeData.thumbnail.split(File.separator)
        val sceneId = oldPathSegments.getOrNull(oldPathSegments.size - 2)
        val oldSceneRegex = if (sceneId.isNullOrEmpty()) {
            "${File.separator}${newInspirationThemeData.id}${File.separator}"
        } else {
            "${File.separator}${sceneId}${File.separator}"
        }

        // Child themes from backups older than the threshold use newId - 1, the id restoreSubTheme
        // gives the main theme. For example, a child with newId 21 gets "/20/" from an old backup
        // and "/21/" from a newer one.
        val newSettingId = if (fromChildren && !isBackupVersionNew()) {
            newId - 1
        } else {
            newId
        }
        val newSceneRegex = "${File.separator}${newSettingId}${File.separator}"

        newInspirationThemeData.apply {
            // Synchronized because themes are cloned in parallel coroutines. A top-level theme
            // records old id → newId. A child rewrites parentThemeId only when its parent is
            // already mapped; otherwise the backup id stays.
            synchronized(idMapping) {
                if (parentThemeId == -1) {
                    id?.let { idMapping[it] = newId }
                } else {
                    idMapping[parentThemeId]?.let {
                        parentThemeId = it
                    }
                }
            }
        }

        // Only themes with a content: thumbnail get the path rewrite and the live photo reset; the
        // others keep their paths unchanged.
        if (!newInspirationThemeData.thumbnail.isNullOrEmpty() &&
            newInspirationThemeData.thumbnail.startsWith("content:")
        ) {
            val gson = Gson()
            // Serialising the whole theme lets replace change every string field that holds the
            // old segment, for example "/12/" → "/20/". The result is then parsed back.
            val jsonString = gson.toJson(newInspirationThemeData).replace(oldSceneRegex, newSceneRegex)
            newInspirationThemeData = gson.fromJson(jsonString, InspirationThemeData::class.java)

            resetLivePhotoSettings(newInspirationThemeData)
        }

        // 颜色样式为空时使用系统取色配置
        newInspirationThemeData.apply {
            // If the cache is already set, the elvis expression skips parsing. A null parse leaves
            // the cache empty, so the next theme tries again. Each theme gets its own
            // copyParcelable of the cached style.
            if (!DeviceUtils.isEnabledByDefault() && inspirationTheme.colorStyle.isEmpty()) {
                cachedColorStyle ?: SysColorUtil.parseMaterialConfig(AbsWallpapersApp.appScope)?.let {
                    cachedColorStyle = it
                }
                cachedColorStyle?.let {
                    inspirationTheme.colorStyle = ParcelableUtils.copyParcelable(it)
                }
            }
        }

        // Set after the JSON round trip so the new id and time are the final values.
        newInspirationThemeData.id = newId
        newInspirationThemeData.updateTime = System.currentTimeMillis()

        AppLogger.info(TAG,"new inspirationThemeData.id = ${newInspirationThemeData.id}")
        AppLogger.info(TAG,"new inspirationThemeData =  $newInspirationThemeData")

        return newInspirationThemeData
    }

    /**
     * Returns true without copying when the thumbnail is not content:. It returns false only when
     * copyThemeFolder fails; image scaling results do not change the result. id is the backup
     * folder name under moduleName.
     */
    private fun copyThemeFiles(
        newInspirationThemeData: InspirationThemeData,
        id: String,
        fromChildren: Boolean
    ): Boolean {
        if (newInspirationThemeData.thumbnail.isNullOrEmpty() ||
            !newInspirationThemeData.thumbnail.startsWith("content:")
        ) {
            return true
        }

        // The destination is dataType followed directly by the new id, with no separator added
        // between them.
        val backUpThemePath = "${deviceRestore.moduleName}${File.separator}$id"
        val wallpaperThemePath = "${deviceRestore.dataType}${newInspirationThemeData.id}"

        val dir = File(wallpaperThemePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        AppLogger.info(TAG,"backUpThemePath = $backUpThemePath wallpaperThemePath = $wallpaperThemePath")
        if (!copyThemeFolder(backUpThemePath, wallpaperThemePath)) {
            AppLogger.warn(TAG,"skip error file copy for id $id")
            return false
        }

        val newInspirationTheme = newInspirationThemeData.inspirationTheme
        val themePath = wallpaperThemePath + File.separator

        // lockScale is 1 when the crop is the wallpaper itself, so nothing is rescaled. Otherwise
        // it is the factor scaleImage applied to the crop file, or null if that file could not be
        // decoded.
        val lockScale: Float? = if (newInspirationTheme.lockWallpaperStyle.lockWallpaper ==
            newInspirationTheme.lockWallpaperStyle.lockWallpaperCrop
        ) {
            1f
        } else {
            val lockWallpaperPath = newInspirationTheme.lockWallpaperStyle.lockWallpaperCrop
                .split(File.separator).last()
            scaleImage(themePath + lockWallpaperPath, fromChildren)
        }

        // withoutClockWallpaper is rescaled in place, and its factor is ignored.
        newInspirationTheme.lockWallpaperStyle.run {
            val backupWallpaperCrop = withoutClockWallpaper.split(File.separator).last()
            scaleImage(themePath + backupWallpaperCrop, fromChildren)
        }

        newInspirationTheme.lockWallpaperStyle.backgroundStyle?.run {
            aiUnitCoreWallpaper?.let { aiUnitCoreWallpaper ->
                val core = aiUnitCoreWallpaper.split(File.separator).last()
                scaleImage(themePath + core, fromChildren)
            }

            // The supplement image is scaled by lockScale, not to the display, so it keeps its
            // ratio to the crop. For example, with a factor of 1.333, a 900×1600 image becomes
            // 1200×2133. It is saved to the path stored in the field, and skipped when lockScale
            // is null.
            aiUnitCoreWallpaperWithSupplement?.let { aiUnitCoreWallpaperWithSupplement ->
                lockScale?.let {
                    val image = aiUnitCoreWallpaperWithSupplement.split(File.separator).last()
                    val img = BitmapFactory.decodeFile(themePath + image)
                    if (img == null) {
                        AppLogger.warn(TAG,"copyInspirationFile aiUnitCoreWallpaperWithSupplement error: $aiUnitCoreWallpaperWithSupplement")
                    } else {
                        val newImg =
                            Bitmap.createScaledBitmap(img, (img.width * it).toInt(), (img.height * it).toInt(), true)
                        AppLogger.info(TAG,"copyInspirationFile scale is $it, image is ${img.width} ${img.height}, newImg is ${newImg.width} ${newImg.height}")
                        BitmapUtils2.saveBitmapToFile(newImg, aiUnitCoreWallpaperWithSupplement, "image/png", null)
                    }
                }
            }
        }

        return true
    }

    /**
     * Cloud sources read a "fileList" of relative paths and copy each entry; an empty list or any
     * exception gives false. A null fileList descriptor falls through to true. Other sources list
     * the backup files: files are copied by their last segment, folders are copied recursively
     * with the result ignored, and an empty list or copy exception gives false.
     */
    private fun copyThemeFolder(backPath: String, destinationDir: String): Boolean {
        AppLogger.info(TAG,"copyThemeFolder backPath: $backPath, destinationDir: $destinationDir")
        if (deviceRestore.source == "CloudBackupRestore") {
            val fileListFd = deviceRestore.openFileDescriptor("$backPath${File.separator}fileList")
            if (fileListFd != null) {
                var reader: InputStreamReader? = null
                return try {
                    reader = InputStreamReader(FileInputStream(fileListFd), StandardCharsets.UTF_8)
                    val lines = reader.readLines().toMutableList()
                    var result = true
                    if (lines.isEmpty()) {
                        AppLogger.warn(TAG,"restore cloud source , but backPath fileList is null")
                        result = false
                    }
                    // mapNotNull is used only to iterate, and its list is discarded. A null
                    // descriptor for an entry is only logged.
                    lines.mapNotNull {
                        val rltPath = "$backPath${File.separator}$it"
                        val destPath = "$destinationDir${File.separator}$it"
                        // An entry such as "../x" resolves outside destinationDir and is skipped.
                        if (!isInsideDir(destinationDir, destPath)) {
                            AppLogger.warn(TAG,"copyThemeFolder skip entry outside destination: $it")
                            return@mapNotNull null
                        }
                        AppLogger.info(TAG,"copyThemeFolder $rltPath")
                        val itemFd = restorePlugin.getFileDescriptor(rltPath)
                        if (itemFd != null) {
                            copyFileToNewDevice(itemFd, destPath)
                        } else {
                            AppLogger.warn(TAG,"copyThemeFolder error for null fd: $rltPath")
                        }
                    }
                    result
                } catch (e: Exception) {
                    AppLogger.warn(TAG,"fromJson error: ${e.message}")
                    false
                } finally {
                    try {
                        reader?.close()
                    } catch (e: Exception) {
                        AppLogger.warn(TAG,"close error: ${e.message}")
                    }
                }
            }
        } else {
            val list = restorePlugin.getListFiles(backPath)
            if (list.isEmpty()) {
                AppLogger.warn(TAG,"empty file for $backPath")
                return false
            }
            for (it in list) {
                if (it.isFile() && !it.path.isNullOrEmpty()) {
                    val fileFd = restorePlugin.getFileDescriptor(it.path)
                    if (fileFd == null) {
                        AppLogger.warn(TAG,"copyThemeFolder error for null fd: ${it.path}")
                        continue
                    }
                    try {
                        copyFileToNewDevice(fileFd, "$destinationDir${File.separator}${it.path.split(File.separator).lastOrNull()}")
                    } catch (e: Exception) {
                        AppLogger.warn(TAG,"copyThemeFolder copy error: ${e.message}")
                        return false
                    }
                } else if (it.isFolder() && !it.path.isNullOrEmpty()) {
                    val rltPath = "$destinationDir${File.separator}${it.path.split(File.separator).lastOrNull()}"
                    copyThemeFolder(it.path, rltPath)
                } else {
                    AppLogger.warn(TAG,"copyThemeFolder error for path ${it.path}\nisFolder: ${it.isFolder()}\n")
                }
            }
        }
        return true
    }

    /**
     * Compares canonical paths and requires a strict descendant, so the base itself gives false.
     * For base /d/20, "/d/20/a.png" is true and "/d/20/../21/x" is false. Any error gives false.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        return runCatching {
            val base = File(baseDir).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(base.path + File.separator)
        }.getOrDefault(false)
    }

    /**
     * Creates missing parent folders and deletes any existing file so the old content is replaced.
     * It then streams the whole descriptor into the new file. I/O exceptions propagate to
     * copyThemeFolder.
     */
    private fun copyFileToNewDevice(fd: FileDescriptor, filePath: String) {
        val destFile = File(filePath)
        var parentFolder = destFile.parentFile
        if (parentFolder != null && !parentFolder.exists()) {
            parentFolder.mkdirs()
        }
        if (destFile.exists()) {
            AppLogger.warn(TAG,"copyToNewDevice exists delete $destFile")
            destFile.delete()
        }
        destFile.createNewFile()
        FileInputStream(fd).use { input ->
            FileOutputStream(destFile).use { output ->
                input.copyTo(output)
            }
        }

        if (!destFile.exists()) {
            AppLogger.warn(TAG,"copyToNewDevice missing $destFile")
        }
    }

    /**
     * 过滤获取需要恢复的灵感主题
     */
    private fun filterThemes(): MutableList<InspirationThemeData> {
        // Children are dropped here because they are restored together with their parent. Types 6
        // and 5 are dropped without their features, and themes with any blur or effect are dropped
        // on blur level 0 or 1 devices. The sorted index later decides each new id.
        val filteredThemes = backupThemes.filter {
            if (it.parentThemeId != -1) {
                return@filter false
            }
            if (!AppFeatureUtil.isBigClockTheme && it.themeType == 6) {
                return@filter false
            }
            if (!AppFeatureUtil.isClockPhotoFrameFeature() && it.themeType == 5) {
                return@filter false
            }
            if (AppFeatureUtil.isBlurLevelZero() || AppFeatureUtil.isBlurLevelOne()) {
                if (it.inspirationTheme.lockWallpaperStyle.blurParams != BlurParams.noBlur ||
                    it.inspirationTheme.lockWallpaperStyle.effectMaterial != EffectMaterial.noEffect ||
                    it.inspirationTheme.homeWallpaperStyle.blurParams != BlurParams.noBlur ||
                    it.inspirationTheme.homeWallpaperStyle.effectMaterial != EffectMaterial.noEffect
                ) {
                    return@filter false
                }
            }

            true
        }.sortedWith(RankComparator()).toMutableList()

        return filteredThemes
    }

    /**
     * folderPath is the backup id, used as the backup folder name. The theme is stored only after
     * its files copy, and it is applied when inUse. A failed copy leaves its id unused.
     */
    private suspend fun restoreTheme(
        inspirationThemeData: InspirationThemeData,
        newId: Int,
        folderPath: Int
    ): Boolean {
        val newInspirationThemeData = cloneThemeWithNewId(inspirationThemeData, newId)
        if (!copyThemeFiles(newInspirationThemeData, folderPath.toString(), false)) {
            AppLogger.warn(TAG,"copyInspirationFile id = ${inspirationThemeData.id} error")
            return false
        }

        val iDataService = ServiceProvider.getService(IDataService::class.java) as IDataService
        iDataService.inspirationThemeRepo.addBackupTheme(newInspirationThemeData)

        if (newInspirationThemeData.inUse) {
            applyThemeSettings(newInspirationThemeData)
        }
        return true
    }

    /**
     * fold/pad 双屏
     */
    private suspend fun restoreSubTheme(
        mainTheme: InspirationThemeData,
        appendInspirationThemeData: InspirationThemeData?,
        newId: Int
    ): Boolean {
        if (appendInspirationThemeData == null) {
            AppLogger.warn(TAG,"subTheme is null")
        }

        // scene id 取 thumbnail 路径的倒数第二段，为空时使用主题 id
        val sceneIdMain = mainTheme.thumbnail.split(File.separator)
            .getOrNull(mainTheme.thumbnail.split(File.separator).size - 2)
            .let {
                if (it.isNullOrEmpty()) mainTheme.id.toString() else it
            }
        val sceneIdSec = appendInspirationThemeData?.thumbnail?.split(File.separator)
            ?.getOrNull(appendInspirationThemeData.thumbnail.split(File.separator).size - 2)
            .let {
                if (it.isNullOrEmpty().not()) it else appendInspirationThemeData?.id.toString()
            }

        // The main theme is cloned first so idMapping already holds its new id when the child is
        // cloned with fromChildren and newId + 1.
        val newMainThemeData = cloneThemeWithNewId(mainTheme, newId)
        val newSubThemeData = appendInspirationThemeData?.let {
            cloneThemeWithNewId(appendInspirationThemeData, newId + 1, true)
        }

        // Both copies run before the check. The child copy counts as success when it has no scene
        // id. If either copy fails, nothing is stored.
        val ret = copyThemeFiles(newMainThemeData, sceneIdMain, false)
        val retSub = newSubThemeData?.let {
            if (sceneIdSec.isNullOrEmpty()) {
                true
            } else {
                copyThemeFiles(newSubThemeData, sceneIdSec, true)
            }
        } ?: true

        if (!ret || !retSub) {
            AppLogger.warn(TAG,"copyInspirationFile id = ${mainTheme.id} error")
            return false
        }

        val iDataService = ServiceProvider.getService(IDataService::class.java) as IDataService
        iDataService.inspirationThemeRepo.addBackupTheme(newMainThemeData)

        if (newSubThemeData != null) {
            iDataService.inspirationThemeRepo.addBackupTheme(newSubThemeData)

            // Passes the child's thumbnail and its remapped parentThemeId to the repository.
            iDataService.inspirationThemeRepo.updateThemeOutThumbnail(newSubThemeData.thumbnail,
                newSubThemeData.parentThemeId)
        }

        // Whether to apply is decided by the backup main theme's inUse flag.
        if (mainTheme.inUse) {
            applyThemeSettings(newMainThemeData)
        }
        return true
    }

    /**
     * 应用主题配置
     */
    private suspend fun applyThemeSettings(inspirationThemeData: InspirationThemeData) {
        if (!DeviceUtils.isEnabledByDefault()) {
            val iThemeEditService = ServiceProvider.getService(
                IThemeEditService::class.java) as IThemeEditService
            val oneAiWallpaperSupport = iThemeEditService.displayBySuperWallpaper(
                inspirationThemeData, context)
            val homeWallpaperType =
                ThemeDataUtils.resolveHomeWallpaperType(inspirationThemeData, oneAiWallpaperSupport)
            // colorStyle is read after this call because resetColorStyleIfNeeded may change it.
            ThemeDataUtils.resetColorStyleIfNeeded(inspirationThemeData,
                iThemeEditService.displayBySuperWallpaper(inspirationThemeData, context))
            val colorStyle = inspirationThemeData.inspirationTheme.colorStyle
            val homePath = inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
            // The home crop is used, or homeWallpaper when the crop path is empty.
            val homeUri = Uri.parse(
                homePath.ifEmpty { inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaper })
            val uxDesignApplyParams = SysColorUtil.UxDesignApplyParams(
                context,
                homeUri,
                homeWallpaperType,
                colorStyle.category,
                colorStyle.selectIndex,
                colorStyle.twoTone,
                colorStyle.customColor,
                colorStyle.selfColor
            )
            AppLogger.info(TAG,"uxDesignApplyParams = $uxDesignApplyParams")
            SysColorUtil.applyUxDesignColor(uxDesignApplyParams)
        } else {
            AppLogger.info(TAG,"systemIsDomestic !!")
        }
        val iApplyThemeService = ServiceProvider.getService(
            IApplyThemeService::class.java) as IApplyThemeService
        val isSuccessApply = iApplyThemeService.applyGeneratedTheme(context, inspirationThemeData)
        if (!isSuccessApply) {
            return
        }
        AppLogger.info(TAG,"apply backup theme success theme = $inspirationThemeData")
        inspirationThemeData.id?.let { id ->
            val iDataService = ServiceProvider.getService(IDataService::class.java) as IDataService
            iDataService.inspirationThemeRepo.updateInUseItem(id)
        }
        if (AppFeatureUtil.isAodSupported()) {
            iApplyThemeService.setAodWallpaperSetting(context, inspirationThemeData)
            iApplyThemeService.setSettingAodClockModelHZ(
                context,
                inspirationThemeData.inspirationTheme.aodStyle.aodType,
                inspirationThemeData.themeType
            )
        }
    }

    /**
     * Scales the image to cover the target screen, keeping its aspect ratio, and overwrites the
     * file as PNG. It returns the factor, or null if the file is not decodable. For example,
     * 1000×2000 to 1080×2400 gives scaleX 1.08 and scaleY 1.2, so the image becomes 1200×2400,
     * uncropped. fromChildren selects the secondary screen.
     */
    private fun scaleImage(wallpaperHomePath: String, fromChildren: Boolean): Float? {
        if (displaySize.mainScreenWidth == 0f) {
            displaySize = DisplayUtil.getDisplaySize(context)
        }
        AppLogger.info(TAG,"in filePath = $wallpaperHomePath")
        val imageInput = BitmapFactory.decodeFile(wallpaperHomePath)
        if (imageInput == null) {
            AppLogger.info(TAG,"$wallpaperHomePath is not a image")
            return null
        }
        val sourceWidth = imageInput.width
        val sourceHeight = imageInput.height
        val targetWidth = if (fromChildren) {
            displaySize.secondaryScreenWidth.roundToInt()
        } else {
            displaySize.mainScreenWidth.roundToInt()
        }
        val targetHeight = if (fromChildren) {
            displaySize.secondaryScreenHeight.roundToInt()
        } else {
            displaySize.mainScreenHeight.roundToInt()
        }
        AppLogger.info(TAG,"scaleBitmap $sourceWidth $sourceHeight $targetWidth $targetHeight")

        val scaleX = targetWidth.toFloat() / sourceWidth
        val scaleY = targetHeight.toFloat() / sourceHeight
        val scale = max(scaleX, scaleY)

        val matrix = Matrix()
        matrix.setScale(scale, scale)

        // max(1, …) keeps each side at least one pixel after truncation.
        val scaledWidth = max(1, (sourceWidth * scale).toInt())
        val scaledHeight = max(1, (sourceHeight * scale).toInt())
        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(imageInput, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
        BitmapUtils2.saveBitmapToFile(bitmap, wallpaperHomePath, "image/png", null)
        AppLogger.info(TAG,"out filePath = $wallpaperHomePath")

        return scale
    }

    /**
     * runBlocking waits for every launched child coroutine, so the count is final when the Bundle
     * is built.
     */
    fun restoreThemes(): Bundle {
        runBlocking {
            val iDataService = ServiceProvider.getService(IDataService::class.java) as IDataService
            var nextId = iDataService.inspirationThemeRepo.getNextId()
            AppLogger.info(TAG,"nextId: $nextId")
            // An id of 1 or less means the repository is empty. In that case 8 ids are reserved,
            // or 15 on FOLD and PAD devices, to stay clear of default theme ids.
            if (nextId < 1) {
                nextId = 1
            }

            if (nextId == 1) {
                AppLogger.warn(TAG,"wallpapers is not opened, need avoid id duplication")
                // 预留 id 空间，避免与默认主题 id 重复
                nextId += if (deviceRestore.deviceType != DeviceType.FOLD && deviceRestore.deviceType != DeviceType.PAD) {
                    8
                } else {
                    15
                }
            }

            // Ids follow the sorted index, so parallel coroutines never share one. With nextId 9
            // and i = 2, a phone uses 11, while FOLD and PAD use 13 for the main theme and 14 for
            // its child.
            filterThemes().forEachIndexed { i, inspirationThemeData ->
                launch(Dispatchers.Default) {
                    AppLogger.info(TAG,"inspirationThemeData.id = ${inspirationThemeData.id}")
                    // Themes without an id are skipped and send no progress update.
                    val id = inspirationThemeData.id ?: return@launch
                    var ret = false
                    if (deviceRestore.deviceType == DeviceType.FOLD || deviceRestore.deviceType == DeviceType.PAD) {
                        // Picks the first child whose parentThemeId equals this theme's backup id.
                        val appendInspirationThemeData = backupThemes
                            .filter { it.parentThemeId != -1 }
                            .firstOrNull { it.parentThemeId == inspirationThemeData.id }
                        ret = restoreSubTheme(inspirationThemeData, appendInspirationThemeData, nextId + i * 2)
                    } else {
                        ret = restoreTheme(inspirationThemeData, nextId + i, id)
                    }

                    // Only successes are counted and setVersion(1) is called. A progress bundle,
                    // using status as the max and versionCode as the completed count, is sent
                    // after every theme either way.
                    if (ret) {
                        deviceRestore.setVersion(1)
                        completedCount.set(completedCount.get() + 1)
                    }

                    val bundle = Bundle()
                    ProgressHelper.putMaxCount(bundle, deviceRestore.status)
                    ProgressHelper.putCompletedCount(bundle, deviceRestore.versionCode)
                    deviceRestore.pluginHandler.updateProgress(bundle)
                }
            }
        }

        return Bundle().apply {
            putInt("complete_count", completedCount.get())
        }
    }

    /**
     * 主题排序
     */
    private class RankComparator : Comparator<InspirationThemeData> {
        /**
         * Compares o2 to o1, so themes with a higher rank come first.
         */
        override fun compare(o1: InspirationThemeData, o2: InspirationThemeData): Int {
            return compareValues(o2.rank, o1.rank)
        }
    }
}
