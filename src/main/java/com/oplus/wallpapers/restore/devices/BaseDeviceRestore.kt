/*
 * Restores backed-up wallpaper and inspiration-theme data for a backup/restore host, acting as the
 * RestoreEnvironment that version-specific handlers read from. processExtras or handleRequest
 * first reads wallpapers.json into wallpaperSettings, which sets backupVersion, the wallpaper
 * types and the backup brand. Either calcPreviewCount (version 0) or getStatus/countThemes (later
 * versions) then sets maxCount, and checkBackupSupported gates the restore. onError then builds a
 * RestoreHandler14/15/16 from backupVersion, runs buildBundle over the settings and stores the
 * completed count, which buildResult turns into a result bundle. Pausing and cancelling share
 * mLock with isPaused and isCancelled: onError waits while paused, and onRestoreItem or onPrepare
 * wake it.
 */
package com.oplus.wallpapers.restore.devices

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.LockManager
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.DeviceType
import com.oplus.wallpapers.backup.WallpaperRestoreDeserializer
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceStateUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.restore.NewRestorePlugin
import com.oplus.wallpapers.restore.RestoreEnvironment
import com.oplus.wallpapers.restore.version.RestoreHandler14
import com.oplus.wallpapers.restore.version.RestoreHandler15
import com.oplus.wallpapers.restore.version.RestoreHandler16
import com.oplus.wallpapers.restore.version.VersionBundleBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps all session state in mutable fields, so one instance serves one restore; the constructor
 * clears the LockManager lock and sets the paths before any host callback arrives.
 */
open class BaseDeviceRestore(
    private val context: Context,
    private val brConfig: BREngineConfig,
    private val restorePlugin: NewRestorePlugin,
) : RestoreEnvironment {

    /**
     * Stays "PhoneClone" until onError copies brConfig.source into it; getSource returns whatever
     * is stored when it is called.
     */
    private var source = "PhoneClone"

    /**
     * Completed item count: onError sets it from the handler's "complete_count", setVersion adds
     * to it, and buildResult and getVersionCode read it.
     */
    private var mCompleteCount = AtomicInteger(0)
    /**
     * Monitor for the pause handshake: onError waits on it while isPaused is true, and
     * onRestoreItem and onPrepare change the flags and then call notifyAll.
     */
    private val mLock = Object()

    private var isCancelled = false
    private var isPaused = false
    /**
     * isSupported becomes true only when onError sees the completed count equal maxCount; while it
     * is false, buildResult picks a result code from the counts and adds a fail_reason.
     */
    private var isSupported = false

    private var backupThemes: MutableList<Any> = ArrayList()
    private var pendingThemes: MutableList<Any> = ArrayList()

    /**
     * Replaced by readAiWallpaperCount with the parsed list whenever the AI database JSON parses
     * to a non-null list.
     */
    private var aiVideoWallpapers: List<AiVideoWallpaperData> = ArrayList()

    /**
     * Filled only by countThemesFromJson and never cleared here; the same list instance goes to
     * RestoreHandler15 and RestoreHandler16, so counting has to run before onError creates the
     * handler.
     */
    private var themesToBackup: MutableList<InspirationThemeData> = ArrayList()

    /**************************WallpapersJson info ************************/
    // 系统展示的类型值
    private var homeWallpaperType = -1
    /**
     * Each type stays -1 unless loadWallpaperSettings finds its *_WALLPAPER_TYPE key;
     * calcPreviewCount treats -1 as absent for the main and sub lock types.
     */
    private var lockWallpaperType = -1
    private var subHomeWallpaperType = -1
    private var subLockWallpaperType = -1

    /**
     * These four are set only by initRestoreState, and their values depend on
     * DeviceStateUtil.isFold(); on the other branch secondThemeType and secondaryThemeType keep 0.
     */
    private var firstThemeType = 0
    private var secondThemeType = 0

    private var primaryThemeType = 0
    private var secondaryThemeType = 0

    /**
     * 0 by default or for an unknown backup_os_version, 1 for "os_version_15", 2 for
     * "os_version_16"; it chooses the handler in createVersionHandler and how maxCount is
     * computed.
     */
    private var backupVersion = 0
    /**
     * Added to the theme count in countThemes; it stays 0 when the AI camera feature flag is off.
     */
    private var aiWallpaperCount = 0

    private var isNewOs = false
    /**
     * Empty unless wallpapers.json has backup_device_brand; isSameBrand compares the current brand
     * with it.
     */
    private var backupDeviceBrand = ""
    private var backupDeviceRegion = ""

    /**
     * -1 means not yet computed; getStatus relies on this to run countThemes only once.
     * buildResult may lower it to the completed count.
     */
    private var maxCount = -1

    /**
     * Built lazily by getThemeCache; initRestoreState also fills it from a background IO
     * coroutine.
     */
    private var themeCache: ThemeResourceSaver? = null

    /**
     * Set to true only by checkBackupSupported and never reset; onError runs the restore only when
     * it is true.
     */
    private var supportBackup = false
    /**
     * -1 until a check assigns a code; buildResult writes it as "fail_reason" when the restore is
     * not marked supported.
     */
    private var failReason = -1

    /**
     * Assigned in the constructor through initPaths, and again in initRestoreState, as
     * restoreRootPath/WallpaperBackupFolder; loadWallpaperSettings and getModuleName read it.
     */
    protected lateinit var mBackupPath: String
    /**
     * Local cache directory under filesDir, ending in a separator; getDataType returns it.
     */
    private var themeResourcePath = ""
    private var aiResourcePath = ""

    /**
     * Insertion-ordered map filled by loadWallpaperSettings through putAll and never cleared, so a
     * repeated load merges into it. getDataMap exposes this live map, and buildBundle receives it.
     */
    private val wallpaperSettings: MutableMap<String, String> = LinkedHashMap()

    /**
     * Returns (current device kind, backup device kind). The current kind checks the tablet
     * context first, then fold-only state, then pad. For the backup, missing keys parse as false.
     * Example: is_flip_devices "true" with is_fold_devices "true" gives "fold", and with
     * is_fold_devices "false" it gives "flip".
     */
    protected fun getDevicePair(): Pair<String, String> {
        val type =
            if (DisplayUtils.isTabletDeviceContext(context)) "flip"
            else if (DisplayUtils.isFoldOnlyDeviceState(context)) "fold"
            else if (DisplayUtils.isPadDevice()) "pad"
            else "normal"
        val backupType =
            if (java.lang.Boolean.parseBoolean(wallpaperSettings["is_flip_devices"])) {
                if (!java.lang.Boolean.parseBoolean(wallpaperSettings["is_fold_devices"])) "flip" else "fold"
            } else if (java.lang.Boolean.parseBoolean(wallpaperSettings["is_fold_devices"])) {
                "fold"
            } else if (java.lang.Boolean.parseBoolean(wallpaperSettings["is_pad_devices"])) {
                "pad"
            } else {
                "normal"
            }
        return Pair(type, backupType)
    }

    /**
     * Assigned only at the start of onError, so it must not be read before onError runs.
     */
    private lateinit var versionRestoreHandler: VersionBundleBuilder
    /**
     * Version 0 gets RestoreHandler14 with the theme cache, which may block on the repository in
     * getThemeCache. Version 1 gets RestoreHandler15, and any other value gets RestoreHandler16;
     * both receive the shared themesToBackup list.
     */
    private fun createVersionHandler(): VersionBundleBuilder {
        return when (backupVersion) {
            0 -> //15之前的备份
                RestoreHandler14(context, this, getThemeCache())

            1 -> //15的备份
                RestoreHandler15(context, this, restorePlugin, themesToBackup)

            else -> //其他版本的备份
                RestoreHandler16(context, this, restorePlugin, themesToBackup)
        }
    }

    init {
        // Clears any lock left in LockManager before this session does any work, then sets the
        // path fields so loadWallpaperSettings can build its paths.
        LockManager.getInstance().clearLock()
        runBlocking {
            initPaths()
        }
    }

    /**
     * Result starts at 1 and only changes when isSupported is false. An unknown source is logged
     * and treated as a device restore.
     */
    override fun buildResult(extras: Bundle?): Bundle {
        var result = 1
        val RESTORE_TYPE_DEVICE = 0
        val RESTORE_TYPE_CLOUD_BACKUP = 1
        var type = RESTORE_TYPE_DEVICE
        val configSource = brConfig.source
        when (configSource) {
            "PhoneClone", "BackupRestore" -> type = RESTORE_TYPE_DEVICE
            "CloudBackupRestore" -> type = RESTORE_TYPE_CLOUD_BACKUP
            else -> AppLogger.error("NormalDeviceRestore", "not support source $configSource")
        }

        val finalBundle = Bundle()
        // Cases in order: cancelled gives 3. With max 5, completed 3 is a partial restore and adds
        // fail_reason. Completed 0 with max 0 keeps 1 and adds fail_reason. Anything else, such as
        // completed 0 of 5 or 6 of 5, gives 2.
        if (!isSupported) {
            if (this.isCancelled) {
                result = 3
            } else if (mCompleteCount.get() in 1..<this.maxCount) {
                if (type == RESTORE_TYPE_CLOUD_BACKUP) {
                    finalBundle.putInt("fail_reason", failReason)
                } else {
                    finalBundle.putInt("fail_reason", failReason)
                    // For device restores the reported maximum drops to the completed count, so 3
                    // of 5 is reported as 3 of 3; cloud restores keep 3 of 5.
                    this.maxCount = mCompleteCount.get()
                }
            } else if (mCompleteCount.get() == 0 && this.maxCount == 0) {
                AppLogger.info("NormalDeviceRestore", "mCompleteCount $mCompleteCount, mMaxCount ${this.maxCount} but success")
                finalBundle.putInt("fail_reason", failReason)
            } else {
                AppLogger.error("NormalDeviceRestore", "wrong completed count for mCompleteCount $mCompleteCount, mMaxCount ${this.maxCount}")
                finalBundle.putInt("fail_reason", failReason)
                result = 2
            }
        }

        // The result code, maximum and completed count are written through ProgressHelper into the
        // same bundle that may already hold fail_reason.
        ProgressHelper.putBRResult(finalBundle, result)
        ProgressHelper.putMaxCount(finalBundle, this.maxCount)
        ProgressHelper.putCompletedCount(finalBundle, this.mCompleteCount.get())
        AppLogger.info("NormalDeviceRestore", "onDestroy:$finalBundle")
        return finalBundle
    }

    override fun getSource(): String {
        return source
    }

    /**
     * Used for backupVersion 0 only. In fold-only state, both main and sub lock types must be set,
     * giving 2, since RestoreHandler14 counts only the main screen's home and lock. Otherwise a
     * main lock type gives 2. Anything else gives 0, which checkBackupSupported rejects with 102.
     */
    private fun calcPreviewCount(): Int {
        val isCurDeviceFoldOnlyMode = DisplayUtils.isFoldOnlyDeviceState(context)
        var maxCount = 0
        if (isCurDeviceFoldOnlyMode) {
            if ((lockWallpaperType != -1 && subLockWallpaperType != -1)) {
                maxCount = 2
            }
        } else {
            if (lockWallpaperType != -1) {
                maxCount = 2
            }
        }

        return maxCount
    }

    /**
     * Counts the entries in the AI wallpaper JSON under the backup folder and keeps the parsed
     * list. It returns 0 when the plugin gives no descriptor, when Gson returns null, or when
     * parsing throws, which is logged.
     */
    private fun readAiWallpaperCount(): Int {
        var reader: InputStreamReader? = null
        val dataJsonPath =
            brConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER + File.separator + AI_WALLPAPERS_DATABASE_JSON
        val fileDescriptor = restorePlugin.getFileDescriptor(dataJsonPath) ?: return 0
        try {
            val fin = FileInputStream(fileDescriptor)
            reader = InputStreamReader(fin, StandardCharsets.UTF_8)
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AiVideoWallpaperData objects instead of untyped maps.
            val type = object : TypeToken<List<AiVideoWallpaperData>>() {}.type
            val aiWallpaperData: List<AiVideoWallpaperData>? = Gson().fromJson(reader, type)

            if (aiWallpaperData != null) {
                aiVideoWallpapers = aiWallpaperData
                return aiWallpaperData.size
            }
        } catch (e: Exception) {
            AppLogger.error("NormalDeviceRestore", "getAiCount fromJson error: ${e.message}")
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                AppLogger.error("NormalDeviceRestore", "getAiCount close error: ${e.message}")
            }
        }
        return 0
    }

    /**
     * 获取最大数量
     */
    private fun countThemes(): Int {
        var themeCount = 0 // 当前已有的主题数
        val themes: MutableList<InspirationThemeData> = mutableListOf()
        // Blocks the calling thread on both repository calls. The !! throws if ServiceProvider has
        // no IDataService.
        runBlocking {
            themeCount = ServiceProvider.getService(IDataService::class.java)!!
                .inspirationThemeRepo.getAllThemeRows()
            themes.addAll(
                ServiceProvider.getService(IDataService::class.java)!!
                    .inspirationThemeRepo.getAllThemes()
            )
        }
        aiWallpaperCount = if (AppFeatureUtil.isAiCameraMovementSupported) {
            readAiWallpaperCount()
        } else {
            0
        }
        AppLogger.info("NormalDeviceRestore", "mAiCount = $aiWallpaperCount")
        AppLogger.info("NormalDeviceRestore", "new device themeCount = $themeCount")
        // When the device already holds 50 or more themes, no backup themes are counted and only
        // the AI count is returned.
        if (themeCount >= INSPIRATION_MAX_COUNT) {
            AppLogger.info("NormalDeviceRestore", "themeCount >= INSPIRATION_MAX_COUNT")
            return aiWallpaperCount
        }
        val dataJsonPath =
            brConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER + File.separator + WALLPAPERS_DATABASE_JSON
        AppLogger.info(
            "NormalDeviceRestore",
            "backup themes database path = $dataJsonPath"
        )
        // Example: 45 themes on the device, 8 eligible root themes and 2 AI wallpapers make
        // countThemesFromJson return 5, so the total is 7.
        return countThemesFromJson(dataJsonPath, themeCount) + aiWallpaperCount

    }

    /**
     * Parses the backup theme list, then runs a chain of filters, returning 0 as soon as the list
     * is empty. It counts only root themes but records the chosen themes in themesToBackup. Any
     * exception is logged and gives 0, and the reader is always closed.
     */
    open fun countThemesFromJson(dataJsonPath: String, themeCount: Int): Int {
        var reader: InputStreamReader? = null
        val fileDescriptor = restorePlugin.getFileDescriptor(dataJsonPath) ?: return 0
        try {
            val fin = FileInputStream(fileDescriptor)
            reader = InputStreamReader(fin, StandardCharsets.UTF_8)
            // Lock and home wallpaper styles need custom deserializers; the other fields use
            // Gson's default mapping.
            val gson: Gson = GsonBuilder()
                .registerTypeAdapter(
                    LockWallpaperStyle::class.java,
                    WallpaperRestoreDeserializer.LockWallpaperStyleDeserializer()
                )
                .registerTypeAdapter(
                    HomeWallpaperStyle::class.java,
                    WallpaperRestoreDeserializer.HomeWallpaperStyleDeserializer()
                )
                .create()
            val type = object : TypeToken<MutableList<InspirationThemeData>>() {}.type
            val backupThemes: MutableList<InspirationThemeData>? = gson.fromJson(reader, type)
            AppLogger.info("NormalDeviceRestore", backupThemes.toString())
            if (backupThemes.isNullOrEmpty()) {
                AppLogger.error(
                    "NormalDeviceRestore",
                    "backup themes is null or empty"
                )
                return 0 //判断非null && 存在
            }
            if (!isSameBrand()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "is not same brand,can't backup all themes"
                )
                // For a different brand, themeType 0 and 2 are dropped; isSameBrand also accepts
                // two listed brand values whatever the backup brand is.
                backupThemes.removeAll { themeInfo -> themeInfo.themeType == 0 || themeInfo.themeType == 2 }
            }
            if (backupThemes.isEmpty()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "cross brand backup,can backup theme is empty"
                )
                return 0
            }
            if (!DeviceUtils.isMinimalAnimationLevel()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "new devices is not support graffiti"
                )
                // themeType 3 is dropped when DeviceUtils.isMinimalAnimationLevel() is false.
                backupThemes.removeAll { themeInfo -> themeInfo.themeType == 3 }
            }
            if (backupThemes.isEmpty()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "cross anim level backup,can backup theme is empty"
                )
                return 0
            }
            if (!DeviceUtils.isFeatureDisabled()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "new devices has light_weight_os_func_feature,not support photo_frame"
                )
                // themeType 1 is dropped when DeviceUtils.isFeatureDisabled() is false.
                backupThemes.removeAll { themeInfo -> themeInfo.themeType == 1 }
            }
            if (backupThemes.isEmpty()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "cross os weight backup,can backup theme is empty"
                )
                return 0
            }

            if (!AppFeatureUtil.isVideoWallpaperFeature()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "new devices not support video wallpaper"
                )
                // Without the video wallpaper feature, a theme is dropped when either its lock or
                // its home media is a video.
                backupThemes.removeAll { themeInfo ->
                    themeInfo.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isVideo() ||
                            themeInfo.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isVideo()
                }
            }
            if (backupThemes.isEmpty()) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "cross video wallpaper backup,can backup theme is empty"
                )
                return 0
            }
            // Only themes with parentThemeId -1 count toward the capacity check; child themes
            // still stay in backupThemes.
            val filterBackupThemes =
                backupThemes.filter { themeInfo -> themeInfo.parentThemeId == -1 }
            val themesCount: Int = filterBackupThemes.size
            AppLogger.info(
                "NormalDeviceRestore",
                "getMaxCount: mMaxCount =  $themesCount"
            )
            // Example: 40 on the device plus 8 roots is 48, which is at most 50, so every
            // surviving theme, child themes included, is queued and 8 is returned.
            if (themesCount + themeCount <= INSPIRATION_MAX_COUNT) {
                this.themesToBackup.addAll(backupThemes)
                return filterBackupThemes.size
            } else {
                // Example: 45 on the device plus 8 roots leaves room for 5. The inUse sort comes
                // first; since sortWith is stable, the later updateTime sort sets the main order,
                // and inUse only orders themes with equal updateTime.
                val needBackupCount: Int = INSPIRATION_MAX_COUNT - themeCount
                if (backupThemes.size > 1) {
                    backupThemes.sortWith { first: InspirationThemeData, second: InspirationThemeData ->
                        compareValues(second.inUse, first.inUse)
                    }
                }
                //更新时间排序后面
                if (backupThemes.size > 1) {
                    backupThemes.sortWith { first: InspirationThemeData, second: InspirationThemeData ->
                        compareValues(second.updateTime, first.updateTime)
                    }
                }

                // Holds the first needBackupCount themes after sorting, which are the ones queued
                // for restore. Child themes are not separated from roots here, and the count
                // returned is needBackupCount.
                val removeList = backupThemes.take(needBackupCount)
                this.themesToBackup.addAll(removeList)
                return needBackupCount
            }
        } catch (e: Exception) {
            AppLogger.error("NormalDeviceRestore", "fromJson error: ${e.message}")
            return 0
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                AppLogger.error("NormalDeviceRestore", "close error: ${e.message}")
            }
        }
    }

    companion object {
        const val WALLPAPER_BACKUP_FOLDER: String = "WallpaperBackupFolder"
        const val WALLPAPERS_DATABASE_JSON: String = "dataBase.json"
        const val WALLPAPERS_JSON: String = "wallpapers.json"
        const val CACHE_DIR: String = "theme_resource"
        const val AI_CACHE_DIR: String = "aiWallpaper_photo"
        const val AI_WALLPAPERS_DATABASE_JSON: String = "AiWallpaperDataBase.json"
        /**
         * Cap on the total number of inspiration themes after restore, counting those already on
         * the device.
         */
        const val INSPIRATION_MAX_COUNT: Int = 50
        const val PREVIEW_LIST_SHOW_PLUGIN_ITEM = "preview_list_show_plugin_item"
    }

    /**
     * Returns the live list rather than a copy, so subclasses see and change the same selection
     * the handlers receive.
     */
    protected fun getThemesToBackup(): MutableList<InspirationThemeData> {
        return themesToBackup
    }

    protected fun getRestorePlugin(): NewRestorePlugin {
        return restorePlugin
    }

    private fun initPaths() {
        mBackupPath =
            brConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER
        // Paths are built from filesDir with a trailing separator, so callers can append file
        // names directly.
        themeResourcePath = context.filesDir.toString() + File.separator + CACHE_DIR + File.separator
        aiResourcePath =
            context.filesDir.toString() + File.separator + AI_CACHE_DIR + File.separator
    }

    /**
     * Starts filling themeCache on an IO coroutine without waiting for it; a later getThemeCache
     * call uses the cache if it is already set and otherwise builds its own.
     */
    private fun initRestoreState() {
        CoroutineScope(Dispatchers.IO).launch {
            themeCache = getThemeCache()
        }
        mBackupPath =
            brConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER
        // The theme type values are picked from DeviceStateUtil.isFold() and stored in isNewOs.
        isNewOs = DeviceStateUtil.isFold()
        if (isNewOs) {
            primaryThemeType = 18
            firstThemeType = 17
            secondaryThemeType = 34
            secondThemeType = 33
        } else {
            primaryThemeType = 2
            firstThemeType = 1
        }
    }

    /**
     * 判断是否支持恢复
     */
    open fun checkBackupSupported(): Boolean {
        // The count check runs before the device check, so a zero count reports 102 even on a
        // mismatched device.
        if (maxCount <= 0) {
            failReason = 102
            AppLogger.info("NormalDeviceRestore", "need backup count <=0")
            return false
        }
        if (!isDeviceMatched()) {
            failReason = 100
            AppLogger.info("NormalDeviceRestore", "device not Fit")
            return false
        }
        supportBackup = true
        return true
    }

    /**
     * Requires all three device flags in wallpaperSettings to be non-empty, then compares the
     * kinds from getDevicePair. Example: current "pad" against backup "normal" returns false.
     */
    private fun isDeviceMatched(): Boolean {
        if (!wallpaperSettings["is_pad_devices"].isNullOrEmpty() && !wallpaperSettings["is_fold_devices"].isNullOrEmpty() && !wallpaperSettings["is_flip_devices"].isNullOrEmpty()) {
            val devicePair = getDevicePair()
            if (!TextUtils.equals(devicePair.first, devicePair.second)) {
                AppLogger.info(
                    "NormalDeviceRestore",
                    "now device is ${devicePair.first}, but backup devices is " +
                            " ${devicePair.second}, so not support restore"
                )
                return false
            }
        } else {
            AppLogger.info(
                "NormalDeviceRestore",
                "restore plugin do not support unknown device"
            )
            return false
        }
        return true
    }

    /**
     * 获取主题资源保存器
     */
    open fun getThemeCache(): ThemeResourceSaver {
        // Builds the saver once, blocking while it reads the next theme id from the repository.
        // Any nextId below 8 is raised to 9 before the saver is created.
        if (themeCache == null) {
            var nextId = 0
            runBlocking {
                val dataService = ServiceProvider.getService(IDataService::class.java)!!
                val inspirationThemeRepo = dataService.inspirationThemeRepo
                nextId = inspirationThemeRepo.getNextId()
                AppLogger.info(
                    "NormalDeviceRestore",
                    "getThemeResourceSaver nextId: $nextId"
                )
                if (nextId < 8) {
                    AppLogger.error(
                        "NormalDeviceRestore",
                        "wallpapers is not opened, need avoid id duplication"
                    )
                    nextId = 9
                }
            }
            themeCache = ThemeResourceSaver(context, nextId)
        }
        return themeCache!!
    }

    override fun getStatus(): Int {
        // -1 triggers a single countThemes run; later calls return the cached value, including one
        // stored through setMaxCount.
        if (maxCount == -1) {
            maxCount = countThemes()
        }
        return maxCount
    }

    override fun onRestoreItem(bundle: Bundle?) {
        // Clears the pause flag before notifyAll, so the woken wait loop in onError sees false and
        // leaves.
        isPaused = false
        synchronized(mLock) {
            mLock.notifyAll()
            AppLogger.info("NormalDeviceRestore", "onContinue mPauseLock.notifyAll()")
        }
    }

    /**
     * Runs the restore. It returns early when maxCount is 0 or less, or when the source is not one
     * of the three listed. When not cancelled and supportBackup is true, it waits while paused,
     * then calls buildBundle. Example with max 5: complete 3 sets failReason 105; complete 5 sets
     * isSupported; complete 0 leaves the flags as they were.
     */
    override fun onError(extras: Bundle?) {
        // The handler is created before the early returns, so the lateinit field is always
        // assigned once onError starts.
        versionRestoreHandler = createVersionHandler()
        if (maxCount <= 0) {
            AppLogger.info("NormalDeviceRestore", "error for mMaxCount is :$maxCount")
            isSupported = false
            return
        }
        this.source = brConfig.source
        AppLogger.info("NormalDeviceRestore", "source = $source")
        if (!arrayOf(
                "BackupRestore",
                "PhoneClone",
                "CloudBackupRestore"
            ).contains(source)
        ) {
            AppLogger.error(
                "NormalDeviceRestore",
                "not support source $source"
            )
            isSupported = false
            return
        }
        AppLogger.info(
            "NormalDeviceRestore",
            "mIsCancel ${isCancelled}， mCompleteCount $mCompleteCount, mMaxCount $maxCount"
        )
        if (!isCancelled && supportBackup) {
            synchronized(mLock) {
                // The flag is checked again after every wake-up, so the wait only ends once
                // isPaused is false.
                while (isPaused) {
                    try {
                        AppLogger.info("NormalDeviceRestore", "on pause wait lock here")
                        mLock.wait()
                    } catch (e: InterruptedException) {
                        // An interrupt is only logged, and the loop keeps waiting while isPaused
                        // stays true.
                        AppLogger.error("NormalDeviceRestore", e.message)
                    }
                }
            }
            AppLogger.info(
                "NormalDeviceRestore",
                "mWallpaperSettings: $wallpaperSettings"
            )

            val returnBundle = versionRestoreHandler.buildBundle(wallpaperSettings)

            // Replaces any count that setVersion added earlier with the handler's reported
            // "complete_count".
            mCompleteCount.set(returnBundle.getInt("complete_count"))
            val mMaxCount = maxCount
            when {
                (mCompleteCount.get() in 1..<mMaxCount) -> {
                    failReason = 105
                    isSupported = false
                }

                //完整成功
                (mCompleteCount.get() == mMaxCount) -> {
                    isSupported = true
                }
            }
        } else {
            AppLogger.info(
                "NormalDeviceRestore",
                "mIsCancel ${isCancelled}， isSupportBackup $supportBackup"
            )
            AppLogger.info(
                "NormalDeviceRestore",
                "error for supportBackup"
            )
        }
    }



    override fun onPrepare(bundle: Bundle?) {
        // Sets isCancelled and clears isPaused, then wakes any thread waiting in onError;
        // buildResult later reports result 3 unless isSupported is true.
        this.isCancelled = true
        this.isPaused = false
        synchronized(mLock) {
            mLock.notifyAll()
            AppLogger.info("NormalDeviceRestore", "onCancel mLock.notifyAll()")
        }
    }

    override fun setVersion(versionCode: Int) {
        // Adds to the completed count: a count of 2 followed by setVersion(3) gives 5.
        mCompleteCount.set(versionCode + mCompleteCount.get())
    }

    override fun onComplete(bundle: Bundle?) {
        // Only sets the pause flag; a later onError blocks at its wait loop until onRestoreItem or
        // onPrepare clears it.
        this.isPaused = true
    }

    override fun getModuleName(): String {
        //备份数据的存放路径
        return mBackupPath
    }

    override fun getDeviceType(): DeviceType {
        return DeviceType.NORMAL
    }

    override fun getVersionCode(): Int {
        return mCompleteCount.get()
    }

    override fun getDataType(): String {
        //本地路径
        return themeResourcePath
    }

    protected fun isSameBrand(): Boolean {
        // True when the current brand equals the backup brand, or when it is one of the two listed
        // brand values.
        val currentBr = DeviceUtils.getSystemExtBrand()
        return currentBr == backupDeviceBrand || currentBr in arrayOf(
            "brand_oppo",
            "realme"
        )
    }

    override fun processExtras(extras: Bundle?): Bundle? {
        AppLogger.info("NormalDeviceRestore", "onPrepare")
        // Loads the settings, computes the count by backup version, stores it, and runs
        // checkBackupSupported, which sets supportBackup or failReason. The bundle returns
        // max_count even when the check fails.
        runBlocking {
            loadWallpaperSettings()
            // For version 0 the count is recomputed on every call; for later versions getStatus
            // keeps the first value it computes.
            val count = if (backupVersion == 0) {
                initRestoreState()
                calcPreviewCount()
            } else {
                getStatus()
            }
            setMaxCount(count)
            if (!checkBackupSupported()) {
                AppLogger.info("NormalDeviceRestore", "not support wallpaper backup")
            }
        }
        val bundle = Bundle()
        bundle.putInt("max_count", maxCount)
        AppLogger.info("NormalDeviceRestore", "onPrepare:$bundle")
        return bundle
    }

    override fun getEngineConfig(): BREngineConfig {
        return brConfig
    }

    override fun handleRequest(extras: Bundle?): Bundle? {
        AppLogger.info("NormalDeviceRestore", "onPreview")
        val bundle = Bundle()
        loadWallpaperSettings()
        // Same sequence as processExtras but without runBlocking, assigning maxCount directly.
        maxCount = if (backupVersion == 0) {
            initRestoreState()
            calcPreviewCount()
        } else {
            getStatus()
        }
        if (!checkBackupSupported()) {
            AppLogger.info("NormalDeviceRestore", "not support wallpaper backup")
        }
        bundle.putInt("max_count", maxCount)
        AppLogger.info("NormalDeviceRestore", "onPreview:$bundle")
        return bundle
    }

    override fun openFileDescriptor(filePath: String): FileDescriptor? {
        return restorePlugin.getFileDescriptor(filePath)
    }

    override fun getDataMap(): Map<String, String> {
        // Returns the live settings map, so later loads show up in what callers already hold.
        return this.wallpaperSettings
    }

    override fun getPluginHandler(): BRPluginHandler {
        return restorePlugin.pluginHandler
    }

    fun setMaxCount(maxCount: Int) {
        // A value stored here stops getStatus from recounting unless the value is -1.
        this.maxCount = maxCount
    }


    private fun loadWallpaperSettings() {
        AppLogger.info("NormalDeviceRestore", "getBackupType")
        var reader: InputStreamReader? = null
        val metadataPath: String = mBackupPath + File.separator + WALLPAPERS_JSON
        // A missing descriptor returns before the emptiness check below, so failReason is not set
        // to 104 on that path.
        val fileDescriptor = restorePlugin.getFileDescriptor(metadataPath) ?: return
        try {
            val fin = FileInputStream(fileDescriptor)
            reader = InputStreamReader(fin, StandardCharsets.UTF_8)
            val wallpaperSettingsData: HashMap<String, String> =
                Gson().fromJson(
                    reader,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
            // Merges into the existing map, so keys from an earlier load stay unless the new JSON
            // overrides them.
            wallpaperSettings.putAll(wallpaperSettingsData)
        } catch (e: Exception) {
            AppLogger.error(
                "NormalDeviceRestore",
                "fromJson error: ${e.message}"
            )
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                AppLogger.error("NormalDeviceRestore", "close error: ${e.message}")
            }
        }
        // An empty map here, after a parse error or an empty JSON object, sets failReason 104 and
        // leaves every derived field unchanged.
        if (wallpaperSettings.isEmpty()) {
            failReason = 104
            AppLogger.info(
                "NormalDeviceRestore",
                "failed to load wallpaper settings"
            )
        } else {
            val BACKUP_OS_VERSION = wallpaperSettings["backup_os_version"]
            if (BACKUP_OS_VERSION != null) {
                // A missing key keeps the current backupVersion; any value other than the two
                // listed maps to 0.
                backupVersion = when (BACKUP_OS_VERSION) {
                    "os_version_16" -> 2

                    "os_version_15" -> 1

                    else -> 0
                }
            }

            val MAIN_HOME = wallpaperSettings["MAIN_HOME_WALLPAPER_TYPE"]
            if (MAIN_HOME != null) {
                // toInt throws NumberFormatException for a non-numeric value, and this block runs
                // outside the try, so the exception reaches the caller.
                homeWallpaperType = MAIN_HOME.toInt()
            }

            val MAIN_LOCK = wallpaperSettings["MAIN_LOCK_WALLPAPER_TYPE"]
            if (MAIN_LOCK != null) {
                lockWallpaperType = MAIN_LOCK.toInt()
            }

            val SUB_HOME = wallpaperSettings["SUB_HOME_WALLPAPER_TYPE"]
            if (SUB_HOME != null) {
                subHomeWallpaperType = SUB_HOME.toInt()
            }

            val SUB_LOCK = wallpaperSettings["SUB_LOCK_WALLPAPER_TYPE"]
            if (SUB_LOCK != null) {
                subLockWallpaperType = SUB_LOCK.toInt()
            }
            // Brand and region are copied only when present; otherwise they keep their earlier
            // values, empty by default.
            val backupDeviceBrandData = wallpaperSettings["backup_device_brand"]
            if (backupDeviceBrandData != null) {
                backupDeviceBrand = backupDeviceBrandData
            }
            val backupDeviceRegionData = wallpaperSettings["backup_device_region"]
            if (backupDeviceRegionData != null) {
                backupDeviceRegion = backupDeviceRegionData
            }
            AppLogger.info(
                "NormalDeviceRestore",
                "mWallpaperSettings IS $wallpaperSettings"
            )
            AppLogger.info("NormalDeviceRestore", "backupType IS $backupVersion")
        }
    }
}
