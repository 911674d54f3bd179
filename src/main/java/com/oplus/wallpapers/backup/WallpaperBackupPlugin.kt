/*
 * Backs up inspiration themes and AI video wallpapers for a backup engine. The constructor counts
 * the items, a preview pass measures their size, and the backup pass copies theme folders, AI
 * wallpaper media and JSON records under the backup root. The engine drives the work through the
 * BackupCallback overrides. createBundle and getBundle report counts and set isSupportBackup, and
 * clear runs the copy. onSave, onRestore and applyBundle cancel, pause and resume the copy through
 * a shared lock, and transformBundle reports the result and resets the counters. Files under the
 * backup root are opened through descriptors from fileDescriptorProvider, and the item lists
 * loaded during preview are reused by the backup pass.
 */
package com.oplus.wallpapers.backup

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.common.utils.BRLog
import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.VersionUtil
import com.oplus.wrapper.content.pm.ApplicationInfo
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * @Description: wallpaper backup plugin for normal device
 */
class WallpaperBackupPlugin(
    private val context: Context, private val config: BREngineConfig,
    private val pluginHandler: BRPluginHandler,
    private val fileDescriptorProvider: (String) -> FileDescriptor?
) : BackupCallback {

    /**
     * Supports check result
     */
    private var isSupportBackup = false

    /**
     * mMaxCount
     */
    private var backupCount = 0

    private var isCleared = false

    private var preparedCount = 0

    private var sizeCount = 0

    private var queuedCount = 0

    private var failedCount = 0

    /**
     * preview data size
     */
    private var previewDataSize = 0L

    /**
     * on pause status
     */
    private var isPaused = false

    /**
     * On cancel status
     */
    private var isCancelled = false

    /**
     * Completed count
     */
    private var completeCount = 0

    /**
     * Set by doBackup only when completeCount equals backupCount. When it is set, transformBundle
     * reports success without checking the counts.
     */
    private var isBackupDone = false

    /**
     * Root folder inside the engine's backup path. Theme folders, aiWallpaper_photo,
     * dataBase.json, AiWallpaperDataBase.json and wallpapers.json all go under it. doBackup stops
     * if no descriptor can be obtained for this path.
     */
    private val backupFolderPath =
        config.backupRootPath + File.separator + "WallpaperBackupFolder"

    private var lastThemeId = -1
    private var lastAiWallpaperId = -1
    private var lastJobId = -1
    private var lastResourceId = -1

    /**
     * doBackup replaces this with config.source at its start. copyDirectory writes a fileList of
     * child names only when the value equals "CloudBackupRestore".
     */
    private var source: String = "PhoneClone"

    /**
     * doBackup waits on this monitor while isPaused is true. onSave and applyBundle call notifyAll
     * on it to release that wait.
     */
    private val lock = Object()

    /**
     * Stays -1 until a case sets it. canBackup sets 100 on a pad, and doBackup sets 105 when only
     * part of the items completed. transformBundle sends the value as fail_reason, and resetState
     * restores -1.
     */
    private var errorCode = -1

    /**
     * collectDeviceInfo fills this map and saveWallpaperSettings writes it as wallpapers.json.
     * LinkedHashMap keeps the keys in insertion order in the JSON.
     */
    private val settingsMap: MutableMap<String, String> = LinkedHashMap()
    private val extraSettingsMap: MutableMap<String, String> = LinkedHashMap()
    private val extraMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * Loaded by calculateAiWallpaperSize during preview, or by doBackup when still empty.
     * resetState does not clear it, so a later pass on this instance reuses the same list.
     */
    private var aiWallpaperDataList: List<AiVideoWallpaperData> = ArrayList()

    /**
     * Loaded by calculateThemeSize during preview, or by backupInspirationItems when still empty.
     * adjustHomeWallpaperStyles changes the objects in place, and resetState does not clear the
     * list.
     */
    private var inspirationThemeList: List<InspirationThemeData> = ArrayList()

    init {
        // Counts the items at construction and blocks the constructing thread until the data
        // service answers. Only resetState (to 0) and transformBundle (lowered to completeCount)
        // change backupCount afterwards.
        runBlocking {
            computeBackupCount()
        }
    }

    @Throws(IOException::class)
    private fun copyFile(
        sourceFile: File,
        destFile: String
    ) {

        // use closes the input stream even if the output side fails. An IOException propagates to
        // copyDirectory, which stops that directory's loop and returns false.
        val fileInputStream = sourceFile.inputStream()

        fileInputStream.use { input ->
            FileOutputStream(getFileDescriptor(destFile)).use { output ->
                input.copyTo(output)
            }
        }
    }


    /**
     * Returns true when there is no path, so unset media do not fail an item. Returns false when
     * the path names no existing file. Otherwise it returns the result of copying the file into
     * the destFile folder under its own name.
     */
    private suspend fun copyResource(filePath: String?, destFile: String): Boolean {
        if (filePath.isNullOrEmpty()) {
            AppLogger.debug(TAG, "copyResource  filePath is null or empty")
            return true
        }
        val sourceFile = File(filePath)
        if (!sourceFile.exists()) {
            AppLogger.debug(TAG, "copyResource filePath $filePath  is not exists")
            return false
        }
        val fileName = sourceFile.name

        val copySuccess = copyFileAsync(sourceFile, destFile, fileName)
        AppLogger.debug(
            TAG, "copyResource success $copySuccess  fileName $fileName" +
                    " sourceFile path:${sourceFile.path}"
        )
        return copySuccess
    }

    /**
     * Uses the same (3, 0) arguments that calculateAiWallpaperSize and doBackup use to load the
     * list. The result is added to the theme count to form backupCount.
     */
    private suspend fun countAiVideoWallpapers(): Int {
        val aiVideoWallpaperDaoRepo = ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo
        return aiVideoWallpaperDaoRepo.getAiVideoWallpaperCountByState(3, 0)
    }

    private suspend fun calculateAiWallpaperSize(): Long {
        // Also stores the loaded list in aiWallpaperDataList. Each of the six media paths adds its
        // length only if it is set and the file exists. For example, a 2 MB preview and a 10 MB
        // video with the 2D and 3D paths empty give 12 MB.
        var totalResourceSize = 0L
        val aiVideoWallpaperDaoRepo = ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo
        aiWallpaperDataList = aiVideoWallpaperDaoRepo.getAiVideoWallpapersByStateAndType(3, 0)
        aiWallpaperDataList.forEach { aiVideoWallpaperData ->
            getFileLength(aiVideoWallpaperData.aiWallpaperPreViewPath)?.let { length ->
                totalResourceSize += length
            }

            getFileLength(aiVideoWallpaperData.aiWallpaperVideo)?.let { length ->
                totalResourceSize += length
            }

            getFileLength(aiVideoWallpaperData.aiWallpaperPreViewPath2D)?.let { length ->
                totalResourceSize += length
            }

            getFileLength(aiVideoWallpaperData.aiWallpaperVideo2D)?.let { length ->
                totalResourceSize += length
            }

            getFileLength(aiVideoWallpaperData.aiWallpaperPreViewPath3D)?.let { length ->
                totalResourceSize += length
            }

            getFileLength(aiVideoWallpaperData.aiWallpaperVideo3D)?.let { length ->
                totalResourceSize += length
            }
        }
        return totalResourceSize
    }

    /**
     * fileDescriptor
     *
     * @param path
     * @return fileDescriptor
     */
    fun getFileDescriptor(path: String): FileDescriptor? {
        // An empty path returns null without calling the provider. Any other path, including a
        // folder path such as backupFolderPath, is passed to fileDescriptorProvider unchanged.
        if (TextUtils.isEmpty(path)) {
            BRLog.w("AbstractPlugin", "getFileDescriptor, path is null")
            return null
        }

        return fileDescriptorProvider(path)
    }

    /**
     * Recursive sum of file lengths, where a missing path counts as 0. Pass only directories:
     * listFiles() returns null for a plain file, and the !! would then throw.
     */
    private fun calculateDirectorySize(directory: File): Long {
        if (!directory.exists()) {
            return 0
        }

        var size = 0L
        directory.listFiles()!!.forEach {
            size += if (it.isDirectory) calculateDirectorySize(it) else it.length()
        }

        return size
    }

    private suspend fun calculateThemeSize(): Long {
        // Measures each distinct theme folder under filesDir/theme_resource once, so themes that
        // share a folder are not counted twice. Also caches the theme list for the backup pass.
        var totalResourceSize = 0L
        val appPath =
            context.filesDir.toString() + File.separator + "theme_resource" + File.separator
        AppLogger.debug(TAG, "appPath = $appPath")

        val inspirationThemeDaoRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo

        inspirationThemeList = inspirationThemeDaoRepo.getSupportBackupThemes()

        AppLogger.debug(TAG, "canBackupThemes count = ${inspirationThemeList.size}")

        val list = mutableListOf<String>()
        val ids = StringBuffer("canBackupThemes id is ")

        inspirationThemeList.forEach {
            val thumbnail = it.thumbnail
            val themeName = thumbnail.split(File.separator)
            // The folder name is the second-to-last segment of the thumbnail path:
            // ".../theme_resource/sea/thumb.png" gives "sea". A thumbnail with no separator gives
            // index -1, getOrNull returns null, and the theme id is used instead. A leading
            // separator gives an empty segment, which also falls back to the id.
            val themePath = themeName.getOrNull(themeName.size - 2)
            val tempFolder = (appPath +
                    (if (TextUtils.isEmpty(themePath)) it.id.toString() else themePath.toString()))

            AppLogger.debug(TAG, "tempFolder path  = $tempFolder")

            // Skips folders that were already measured.
            if (list.contains(tempFolder)) {
                return@forEach
            }

            val file = File(tempFolder)
            // A folder that is missing or is a plain file adds nothing and is not recorded.
            if (file.exists()) {
                if (file.isDirectory()) {
                    totalResourceSize += calculateDirectorySize(file)
                    list.add(tempFolder)
                }
            }
        }

        AppLogger.debug(TAG, "canBackupThemes ids = $ids")

        return totalResourceSize
    }


    /**
     * doBackup
     *
     */
    private fun doBackup() {
        // Runs on the thread that calls clear() and blocks it for the whole copy. Each early
        // return leaves isBackupDone false, so transformBundle decides from the counts and the
        // cancel state alone.
        try {
            AppLogger.debug(TAG, "onBackup")
            source = config.source
            AppLogger.debug(TAG, "source = $source")
            // Only these three engine sources are handled. Any other source ends the pass before
            // anything is written.
            if (!arrayOf(
                    "BackupRestore",
                    "PhoneClone",
                    "CloudBackupRestore"
                ).contains(source)
            ) {
                AppLogger.error(TAG, "not support source $source")
                return
            }
            val fileDescriptor = getFileDescriptor(backupFolderPath)

            if (fileDescriptor == null) {
                AppLogger.warn(TAG, "fileDescriptor is null")
                return
            }

            // backupCount comes from init. After resetState it is 0, so a second pass on the same
            // instance stops here.
            if (backupCount <= 0) {
                AppLogger.warn(TAG, "mMaxCount <= 0")
                return
            }

            // Only createBundle or getBundle set isSupportBackup, so one of them must run before
            // clear(). Otherwise nothing is copied, and the checks below see completeCount 0.
            if (isCancelled || !isSupportBackup) {
                AppLogger.debug(TAG, "mIsCancel = $isCancelled , isSupportBackup = $isSupportBackup")
            } else {
                // wait here while the backup is paused
                synchronized(lock) {
                    // The pause is honoured only here, before copying begins, so onRestore during
                    // the copies below does not stop them. onSave clears isPaused before
                    // notifying, so a cancel also ends this wait.
                    while (isPaused) {
                        try {
                            AppLogger.debug(TAG, "on pause wait lock here")
                            lock.wait()
                        } catch (e: InterruptedException) {
                            AppLogger.error(TAG, e.message)
                        }
                    }
                }

                runBlocking {
                    // Catches a cancel that arrived during the wait. The count checks after
                    // runBlocking still run, with completeCount unchanged.
                    if (isCancelled) {
                        return@runBlocking
                    }
                    // backupInspirationItems returns true in every path, so one progress update
                    // follows the theme copy with the themes counted so far.
                    if (backupInspirationItems()) {
                        val bundle = Bundle()
                        ProgressHelper.putMaxCount(bundle, backupCount)
                        ProgressHelper.putCompletedCount(bundle, completeCount)
                        pluginHandler.updateProgress(bundle)
                    }

                    // The preview pass normally fills this list. It is reloaded here only when
                    // preview did not run or found nothing.
                    if (aiWallpaperDataList.isEmpty()) {
                        aiWallpaperDataList = ServiceProvider.getService(IDataService::class.java)!!
                            .aiVideoWallpaperDaoRepo.getAiVideoWallpapersByStateAndType(3, 0)
                    }

                    if (aiWallpaperDataList.isEmpty()) {
                        return@runBlocking
                    }

                    // The JSON record of all AI wallpapers is written before their media are
                    // copied, so it also lists items whose copies fail.
                    saveAiWallpaperDataBase()

                    // Sends one progress update per AI wallpaper. completeCount rises only when
                    // all of that item's media copied.
                    aiWallpaperDataList.forEach {
                        val bundle = Bundle()
                        backupAiWallpaperItem(it)
                        ProgressHelper.putMaxCount(bundle, backupCount)
                        ProgressHelper.putCompletedCount(bundle, completeCount)
                        pluginHandler.updateProgress(bundle)
                    }

                }
            }

            // Example with backupCount 5: completeCount 3 sets error 105 and leaves isBackupDone
            // false, and 5 sets it true. A count of 0 matches neither branch and leaves errorCode
            // unchanged.
            if (completeCount >= 1 && completeCount < backupCount) {
                errorCode = 105
                isBackupDone = false
            } else if (completeCount == backupCount) {
                isBackupDone = true
            }
        } catch (e2: Exception) {
            // Any exception in the pass is only logged. The counts reached so far stay for
            // transformBundle.
            AppLogger.error(TAG, e2.toString())
        }
    }

    private fun collectDeviceInfo() {
        // Each value is stored as a string, matching the String map that is written to
        // wallpapers.json.
        settingsMap["is_flip_devices"] =
            DeviceUtil.isTabletDeviceContext(context).toString()
        settingsMap["is_fold_devices"] =
            DeviceUtil.isFoldOnlyDeviceState(context).toString()
        settingsMap["is_pad_devices"] =
            DeviceUtil.isPadDevice().toString()

        // This is a fixed string, not a queried value.
        settingsMap["backup_os_version"] = "os_version_16"
        settingsMap["backup_device_brand"] = VersionUtil.getBrand().toString()
        settingsMap["backup_device_region"] = VersionUtil.getSystemExtArea()
        settingsMap["backup_device_wallpapers_version"] = ApplicationInfo(AbsWallpapersApp.getAppContext().getApplicationInfo()).getLongVersionCode().toString()
    }

    private fun saveWallpaperSettings() {
        // collectDeviceInfo must fill settingsMap first, which backupInspirationItems does just
        // before this call. Only IOException is caught.
        AppLogger.debug(TAG, "wallpaper settings: $settingsMap")
        var writer: OutputStreamWriter? = null
        try {
            writer = OutputStreamWriter(
                FileOutputStream(getFileDescriptor(backupFolderPath + File.separator + "wallpapers.json")), StandardCharsets.UTF_8)
            val gson = Gson()
            gson.toJson(settingsMap, writer)
        } catch (e: IOException) {
            AppLogger.error(TAG, "save aodSettings.json error: ${e.message}")
        } finally {
            try {
                if (writer != null) {
                    writer.close()
                }
            } catch (e: IOException) {
                AppLogger.error(TAG, "write settings json close error: ${e.message}")
            }
        }
    }

    private fun resetState() {
        // Clears counters, flags and the settings maps for the next session. The cached item
        // lists, previewDataSize and source are kept. backupCount becomes 0 and is not recomputed.
        backupCount = 0
        completeCount = 0
        isSupportBackup = false
        isCancelled = false
        isPaused = false
        isBackupDone = false
        lastThemeId = -1
        lastAiWallpaperId = -1
        lastJobId = -1
        lastResourceId = -1
        isCleared = false
        preparedCount = 0
        sizeCount = 0
        queuedCount = 0
        failedCount = 0
        errorCode = -1
        settingsMap.clear()
        extraSettingsMap.clear()
        extraMap.clear()
    }

    fun saveAiWallpaperDataBase() {
        // Nothing is written when there are no AI wallpapers, so no AiWallpaperDataBase.json is
        // created in that case.
        if (aiWallpaperDataList.isNullOrEmpty()) {
            AppLogger.debug(TAG, "saveAiWallpaperDataBase isEmpty")
            return
        }

        val fileDescriptor = getFileDescriptor(backupFolderPath + File.separator + "AiWallpaperDataBase.json")
        var fileOutputStream: OutputStreamWriter? = null
        try {
            fileOutputStream = OutputStreamWriter(
                FileOutputStream(fileDescriptor), StandardCharsets.UTF_8
            )
            val gson = Gson()
            // Serializes every entry of the list as one JSON array.
            gson.toJson(aiWallpaperDataList, fileOutputStream)
        } catch (e: IOException) {
            AppLogger.error(TAG, "saveAiWallpaperDataBase e $e")
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush()
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                AppLogger.error(TAG, "saveAiWallpaperDataBase fos e $e")
            }
        }

    }

    fun saveInspirationDataBase() {
        // Writes inspirationThemeList to dataBase.json. backupInspirationItems calls this after
        // adjustHomeWallpaperStyles, so the record carries the adjusted home styles rather than
        // the stored ones.
        AppLogger.debug(TAG, "saveInspirationDataBase")
        AppLogger.debug(TAG, GsonUtil.toJson(inspirationThemeList))
        AppLogger.debug(
            TAG,
            "${getFileDescriptor(backupFolderPath + File.separator + "dataBase.json")}"
        )
        var fileOutputStream: OutputStreamWriter? = null
        try {
            fileOutputStream = OutputStreamWriter(
                FileOutputStream(
                    getFileDescriptor(
                        backupFolderPath + File.separator + "dataBase.json"
                    )
                ), StandardCharsets.UTF_8
            )
            val gson = Gson()
            gson.toJson(inspirationThemeList, fileOutputStream)
        } catch (e: IOException) {
            AppLogger.error(TAG, "saveBitmap e $e")
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush()
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                AppLogger.error(TAG, "saveBitmap fos e $e")
            }
        }

    }


    /**
     * Writes one entry per line into backupFolder, creating the folder if needed. Returns the
     * file, or null on IOException. The default file name is fileList.
     */
    private fun saveListToFile(backupFolder: File, list: List<String>, fileName: String = "fileList"): File? {
        try {
            if (!backupFolder.exists()) {
                backupFolder.mkdirs()
            }

            val fileList = File(backupFolder, fileName)
            fileList.bufferedWriter().use { writer ->
                list.forEach {
                    writer.write(it)
                    writer.newLine()
                }
            }

            return fileList
        } catch (e: IOException) {
            AppLogger.error(TAG, "saveListToFile e $e")
        }

        return null
    }

    fun copyDirectory(sourceDir: File, destPath: String): Boolean {
        // Copies a tree into destPath, creating destination directories with mkdirs and writing
        // files through descriptors. A missing or unlistable source counts as success. A failing
        // subdirectory makes the result false, but later siblings still copy. An IOException from
        // a file stops the rest of this level.
        val destinationDir = File(destPath)
        if (!destinationDir.exists()) {
            destinationDir.mkdirs()
            AppLogger.debug(TAG, "create $destPath")
        }

        if (!sourceDir.exists()) {
            AppLogger.debug(TAG, "$sourceDir is not exist")
            return true
        }

        val tempList = ArrayList<String>()
        var ret = true

        AppLogger.debug(TAG, "saveInspirationItem $sourceDir")

        val files = sourceDir.listFiles() ?: return true

        try {
            files.forEach {
                // For the cloud source, each level records the names of its direct children, both
                // files and directories.
                if (source == "CloudBackupRestore") {
                    tempList.add(it.name)
                }
                if (it.isDirectory) {
                    if (!copyDirectory(it, destPath + File.separator + it.name)) {
                        ret = false
                    }
                } else {
                    copyFile(it, destPath + File.separator + it.name)
                }
            }

            if (source == "CloudBackupRestore") {
                // The list file is written into the source directory itself and then copied next
                // to the other files, so each destination level gets its own fileList.
                val fileList =
                    saveListToFile(sourceDir, tempList)
                if (fileList != null) {
                    copyFile(fileList, destPath + File.separator + fileList.name)
                }
            }

        } catch (e: IOException) {
            AppLogger.error(TAG, "saveInspirationItem e $e")
            ret = false
        }

        return ret
    }

    /**
     * canBackup
     *
     * @return boolean
     */
    fun canBackup(): Boolean {
        // Pads are refused with error 100 whatever the count. Otherwise backup is possible only
        // when init found at least one item.
        val isPad = DeviceUtil.isPadDevice()
        if (isPad) {
            errorCode = 100
            AppLogger.debug(TAG, "pad not support wallpaper backup")
            return false
        }
        return backupCount > 0
    }

    /**
     * Returns null for an unset or missing path so callers can skip it. An existing empty file
     * gives 0.
     */
    private fun getFileLength(path: String?): Long? {
        var returnLength: Long? = null
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) {
                returnLength = file.length()
            }
        }

        return returnLength
    }

    private suspend fun backupAiWallpaperItem(entry: AiVideoWallpaperData) {
        // Media from every AI wallpaper entry go into this one shared folder, each under its
        // source file name.
        val destinationDir = backupFolderPath + File.separator + "aiWallpaper_photo" + File.separator
        val destinationFolder = File(destinationDir)
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs()
            AppLogger.debug(TAG, "backupAiWallpaperItem create $destinationDir")
        }

        val resultList = mutableListOf<Boolean>()
        // The six copies run one after another on the IO dispatcher.
        withContext(Dispatchers.IO) {
            resultList.add(copyResource(entry.aiWallpaperPreViewPath, destinationDir))
            resultList.add(copyResource(entry.aiWallpaperVideo, destinationDir))
            resultList.add(copyResource(entry.aiWallpaperPreViewPath2D, destinationDir))
            resultList.add(copyResource(entry.aiWallpaperVideo2D, destinationDir))
            resultList.add(copyResource(entry.aiWallpaperPreViewPath3D, destinationDir))
            resultList.add(copyResource(entry.aiWallpaperVideo3D, destinationDir))
        }

        // An item counts only when all six results are true, and unset paths count as true. For
        // example, preview and video set and copied with the other four empty gives six trues and
        // completeCount rises by one. A missing preview file gives one false and no count.
        val copyResult = resultList.all { it }

        if (copyResult) {
            completeCount++
            AppLogger.debug(
                TAG,
                "backupAiWallpaperItem backup success: ${entry.jobId}  name ${entry.aiWallpaperPreViewPath}"
            )
        } else {
            val failedCount = resultList.count { !it }
            AppLogger.debug(
                TAG,
                "backupAiWallpaperItem backup failed: ${entry.jobId}, failedCount: $failedCount"
            )
        }

    }


    private suspend fun backupInspirationItems(): Boolean {
        // Writes dataBase.json, copies each distinct theme folder to backupFolderPath/<folder
        // name>, then writes wallpapers.json. Returns true in every path.
        AppLogger.debug(TAG, "backupItem")

        // Reloads the list only when preview did not fill it.
        if (inspirationThemeList.isEmpty()) {
            inspirationThemeList =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getSupportBackupThemes()
        }

        // Must run before saveInspirationDataBase, because it rewrites the home styles in the list
        // objects that are then serialized.
        adjustHomeWallpaperStyles()

        val appPath =context.filesDir.toString() + File.separator + "theme_resource" + File.separator
        saveInspirationDataBase()

        val tempList = ArrayList<String>()
        inspirationThemeList.forEach {
            val thumbnail = it.thumbnail
            val themeName = thumbnail.split(File.separator)
            // Uses the same folder-name rule as calculateThemeSize: the second-to-last thumbnail
            // segment, or else the theme id.
            val themePath = themeName.getOrNull(themeName.size - 2)
            val tempFolder = if (TextUtils.isEmpty(
                    themePath
                )
            ) it.id.toString() else themePath.toString()

            AppLogger.debug(TAG, "theme info ${it.id}  ${it.themeType}")
            val folderPath = appPath + tempFolder

            // A folder is recorded only after a successful copy, so a failed folder is tried again
            // for the next theme that shares it.
            if (tempList.contains(folderPath)) {
                return@forEach
            }

            if (copyDirectory(File(folderPath), (backupFolderPath + File.separator + tempFolder))) {
                tempList.add(folderPath)
                // Only themes whose parentThemeId is -1 add to completeCount. A theme whose folder
                // was already copied adds nothing.
                if (it.parentThemeId == -1) {
                    completeCount++
                }
            } else {
                AppLogger.error(TAG, "saveInspirationItem fail id = ${it.id}")
            }
        }
        collectDeviceInfo()
        saveWallpaperSettings()

        return true
    }

    private suspend fun computeBackupCount(): Int {
        // backupCount is the number of themes that support backup plus the AI video wallpapers.
        // For example, 3 themes and 2 AI wallpapers give 5, and completeCount must reach 5 for
        // isBackupDone to be set.
        val inspirationCount =
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getSupportBackupCount()
        backupCount = inspirationCount + countAiVideoWallpapers()
        AppLogger.debug(TAG, "backupCount = $backupCount")
        return backupCount
    }

    private fun adjustHomeWallpaperStyles() {
        // Changes only themes whose home style does not support backup. Their home fields are
        // rebuilt in place from the lock style, so the list carries the change into dataBase.json.
        inspirationThemeList.forEach {
            if (!it.inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper) {
                // home wallpaper is not backed up, so it takes over the lock screen style
                it.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 0
                it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = ""
                it.inspirationTheme.homeWallpaperStyle.homeWallpaperThumbnail = ""
                it.inspirationTheme.homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement =
                    it.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement
                        ?: ""
                it.inspirationTheme.homeWallpaperStyle.blurParams = it.inspirationTheme.lockWallpaperStyle.blurParams.copy()
                it.inspirationTheme.homeWallpaperStyle.effectMaterial = it.inspirationTheme.lockWallpaperStyle.effectMaterial.copy()
                //家桌面是否使用锁屏的类型进行渲染
                if (it.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3) {
                    // With lock type 3, the home takes the lock wallpaper, type 3 and the lock
                    // component name. No crop or image matrix is set in this branch.
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                        it.inspirationTheme.lockWallpaperStyle.lockWallpaper
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 3
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = it.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                } else {
                    // Otherwise the home takes the lock wallpaper with its crop and image matrix,
                    // type 2 and an empty component name.
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                        it.inspirationTheme.lockWallpaperStyle.lockWallpaper
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
                        it.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperType = 2
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName = ""
                    it.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix = it.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                }
                AppLogger.debug(TAG, "home wallpaper not support backup")
                AppLogger.debug(TAG, "inspirationTheme ${it.inspirationTheme}")
            }
        }
    }

    private suspend fun copyFileAsync(sourceFile: File, destFile: String, fileName: String) =
        withContext(Dispatchers.IO) {
            try {
                val fileInputStream = sourceFile.inputStream()

                fileInputStream.use { input ->
                    FileOutputStream(getFileDescriptor(destFile + File.separator + fileName)).use { output ->
                        input.copyTo(output)
                    }
                }
                true
            } catch (e: IOException) {
                AppLogger.debug(
                    TAG,
                    "copyFile copy error ${e.message}   sourceFile path:${sourceFile.path}"
                )
                false
            }
        }


    /**
     * onCancel
     */
    override fun onSave(bundle: Bundle?) {
        // Marks the session cancelled and clears the pause, so a doBackup waiting on lock leaves
        // its loop. A doBackup that has not started copying then skips every copy, but copies
        // already under way continue.
        isCancelled = true
        isPaused = false
        synchronized(lock) {
            //All interfaces that enter wait() of Obj will wake up
            lock.notifyAll()
            AppLogger.debug(TAG, "onCancel mLock.notifyAll()")
        }
    }

    /**
     * onPause
     *
     * @param bundle
     */
    override fun onRestore(bundle: Bundle?) {
        // Only sets the flag and does not notify. It has an effect only if doBackup has not yet
        // passed its wait loop.
        isPaused = true
    }

    /**
     * onContinue
     *
     * @param bundle
     */
    override fun applyBundle(bundle: Bundle?) {
        // Clears the pause and wakes doBackup from its wait on lock.
        isPaused = false
        synchronized(lock) {
            //All interfaces that enter wait() of Obj will wake up
            lock.notifyAll()
            AppLogger.debug(TAG, "onContinue mPauseLock.notifyAll()")
        }
    }

    /**
     * onDestroy
     *
     */
    override fun transformBundle(bundle: Bundle?): Bundle? {
        val brResult: Int
        var needRetry = false
        // Only the cloud source sets needRetry. The other two sources fall through without
        // changes.
        val source = config.source
        when (source) {
            "CloudBackupRestore" -> {
                needRetry = true
            }
            "PhoneClone" -> {
            }
            "BackupRestore" -> {
            }
            else -> AppLogger.error(TAG, "not support source $source")
        }
        val result = Bundle()
        // Example with backupCount 5: isBackupDone gives result 1 with 5 of 5, and a cancel gives
        // 3. With 0 completed the result is 2 with fail_reason. With 3 completed the result is 1
        // with fail_reason, reported as 3 of 5 for the cloud source but 3 of 3 for the others,
        // because backupCount is lowered.
        if (!isBackupDone) {
            if (isCancelled) {
                brResult = 3
            } else if (completeCount < 1 || completeCount >= backupCount) {
                AppLogger.error(
                    TAG,
                    "wrong completed count for mCompleteCount $completeCount, backupCount $backupCount"
                )
                result.putInt("fail_reason", errorCode)
                brResult = 2
            } else if (needRetry) {
                result.putInt("fail_reason", errorCode)
                brResult = 1
            } else {
                result.putInt("fail_reason", errorCode)
                brResult = 1
                backupCount = completeCount
            }
        } else {
            brResult = 1
        }
        ProgressHelper.putBRResult(result, brResult)
        ProgressHelper.putMaxCount(result, backupCount)
        ProgressHelper.putCompletedCount(result, completeCount)
        AppLogger.debug(TAG, "onDestroy:$result , completeCount:$completeCount,backupCount:$backupCount,brResult:$brResult,errorCode:$errorCode")

        // Runs after the bundle is filled, so the reported counts belong to this session.
        // Afterwards this instance's backupCount is 0.
        resetState()

        return result
    }

    /**
     * onBackup
     */
    override fun clear() {
        // Runs the whole backup synchronously on the calling thread.
        doBackup()
    }

    /**
     * onPreview
     *
     * @return Bundle
     */
    override fun createBundle(): Bundle {
        val result = Bundle()
        // canBackup must pass before sizing. On success isSupportBackup is set, and the size pass
        // also loads both item lists that doBackup later reuses.
        if (canBackup()) {
            isSupportBackup = true
            // Blocks the caller while the theme folders and media files are measured.
            runBlocking {
                val deskSize = calculateThemeSize()
                val wallpaperSize = calculateAiWallpaperSize()
                previewDataSize = deskSize + wallpaperSize
            }

            AppLogger.debug(TAG, "size = $previewDataSize, backupCount =$backupCount")
            ProgressHelper.putMaxCount(result, backupCount)
            ProgressHelper.putPreviewDataSize(result, previewDataSize)
            AppLogger.debug(TAG, "onPreview:$result")
        } else {
            isSupportBackup = false
            // Sent instead of the counts when backup is not possible.
            result.putInt("preview_list_show_plugin_item", 0)
            AppLogger.debug(TAG, "onPreview, do not need")
        }

        return result
    }

    /**
     * onPrepare
     *
     * @return Bundle
     */
    override fun getBundle(): Bundle {
        val result = Bundle()
        // Same check as createBundle but without sizing. It also sets isSupportBackup, so either
        // call enables doBackup.
        val canBackup = canBackup()
        if (canBackup) {
            ProgressHelper.putMaxCount(result, backupCount)
        } else {
            result.putInt("preview_list_show_plugin_item", 0)
            AppLogger.debug(TAG, "onPrepare, do not need")
        }
        isSupportBackup = canBackup
        return result
    }

    companion object {
        private const val TAG = "NormalDeviceBackup"
    }
}
