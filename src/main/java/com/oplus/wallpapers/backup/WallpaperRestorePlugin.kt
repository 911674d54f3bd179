/*
 * Restores wallpaper themes from a backup folder into the app's theme repository and into the
 * system wallpaper, driven by the backup engine's plugin callbacks. onCreate stores the engine
 * config and the backup and cache paths. onPrepare or onPreview reads wallpapers.json into a
 * settings map and picks one of two paths: backupType 0 builds one theme from raw wallpaper files,
 * and backupType 1 reads a theme list from dataBase.json. That step computes mMaxCount and sets
 * isSupportBackup. onRestore waits on mPauseLock while paused, runs the chosen path, and compares
 * mCompleteCount with mMaxCount; onDestroy then turns these counters into the result bundle.
 * Restored themes get new ids starting from the repository's next id, and their files are copied
 * into the app's theme_resource folder and rescaled to the display size.
 */
package com.oplus.wallpapers.backup

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.Display
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DeviceTypeUtils
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.FeatureUtils
import com.oplus.aiunit.vision.PadDeviceChecker
import com.oplus.aiunit.vision.SystemFeatureUtils
import com.oplus.aiunit.vision.SystemUiController
import com.oplus.aiunit.vision.ThemeResourceSaver
import com.oplus.aiunit.vision.UxDesignHelper
import com.oplus.aiunit.vision.WallpaperHelper
import com.oplus.aiunit.vision.convertToBitmap
import com.oplus.aiunit.vision.deepCopyObject
import com.oplus.aiunit.vision.saveToFile
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.LockManager
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Most state lives in fields so that one engine callback can hand results to the next. onPrepare
 * or onPreview must run before onRestore, and onDestroy reports whatever onRestore left in the
 * counters and flags.
 */
class WallpaperRestorePlugin : RestorePlugin() {
    /**
     * Assigned once in init from the data service. The !! makes construction throw if IDataService
     * is not registered with ServiceProvider.
     */
    private var inspirationThemeRepo: InspirationThemeRepository
    /**
     * Monitor shared by three callbacks: onRestore waits on it while mIsPause is true, and
     * onContinue and onCancel call notifyAll on it to wake that wait.
     */
    private val mPauseLock = Any()
    /**
     * Filled by getBackupType from wallpapers.json. Later read for the wallpaper type fields, the
     * backup device flags, the version checked in backDataSupport2Data and the live wallpaper
     * component names.
     */
    private val mWallpaperSettings: MutableMap<String, String> = mutableMapOf()

    private lateinit var mWallpaperManager: WallpaperManager
    private lateinit var systemUiController: SystemUiController
    private lateinit var mRestoreConfig: BREngineConfig
    /**
     * WallpaperManager which-flags for the backupType 0 path, set by initBackupDataFrom14 from the
     * 1/2/16/32 values noted there; 0 means not set.
     */
    private var mainSystemWallpaper = 0
    private var mainLockWallpaper = 0
    private var subSystemWallpaper = 0
    private var subLockWallpaper = 0
    /**
     * -1 means the key was missing from wallpapers.json. On the main home and lock fields, 1
     * selects the image-file path in getStaticWallpaperStyle and 2 selects the live wallpaper path
     * in getDynamicWallpaperStyle.
     */
    private var mMainHomeWallpaperType = -1   //主屏幕主logic屏幕的类型
    private var mMainLockWallpaperType = -1   //锁屏的主屏幕的类型
    private var mSubHomeWallpaperType = -1    //辅屏幕主logic屏幕的类型
    private var mSubLockWallpaperType = -1    //辅屏幕锁屏的类型

    private var mBackupDeviceBrand = ""
    private var mBackupDeviceRegion = ""
    private var backupType = 0
    /**
     * Stays -1 until a check fails. It is then set to 104 (settings empty), 102 (nothing to
     * restore), 100 (device mismatch) or 105 (partial restore), and onDestroy reports it as
     * fail_reason.
     */
    private var errorCode = -1

    private var colorStyle: ColorStyle? = null
    /**
     * Filled only by computeMaxCount. Holds main themes (parentThemeId -1) and, on some branches,
     * the sub themes whose parentThemeId points at one of them.
     */
    internal var backupThemes = mutableListOf<InspirationThemeData>()    //需要恢复的主题列表
    private lateinit var mBackupPath: String
    /**
     * Count of items expected to restore. For backupType 1 it counts main themes; for backupType 0
     * it counts wallpapers, either 0 or 2.
     */
    internal var mMaxCount = 0
    /**
     * Raised per wallpaper on the backupType 0 path, and set in one step to the number of restored
     * main themes by restore15To15Data.
     */
    internal var mCompleteCount = 0
    internal var mBRPluginHandler: BRPluginHandler? = null
    private var mIsCancel = false
    private var mIsPause = false
    private var mRestoreSuccess = false
    private var isSupportBackup = false
    private var supportSeparateWallpaper = false
    private var appThemeResourceDir = ""
    /**
     * Read only in restoreDataFrom14, where a deep copy of it becomes the sub-screen theme on
     * two-screen devices.
     */
    private var newBackUpThemeData = InspirationThemeData()
    /**
     * Created on first use by getThemeResourceSaver and reused afterwards, so every resource saved
     * in one run goes under the same theme id.
     */
    private var resSaver: ThemeResourceSaver? = null
    /**
     * Maps an old main theme id to its new id. changeThemeData fills it for main themes and reads
     * it for sub themes, so a main theme has to be processed before its sub theme.
     */
    private var changeIdMap = HashMap<Int, Int>()
    /**
     * mainScreenWidth 0f means the sizes were not read yet; scaleBitmap and restoreDataFrom14 load
     * them from DisplayUtils.
     */
    private var allDisplaySize = AllDisplaySize()
    /**
     * Replaced by the engine's source in onRestore; copyThemeFolder picks between a file-list copy
     * and a folder walk based on it.
     */
    private var source = "PhoneClone"

    init {
        val dataService = ServiceProvider.getService(IDataService::class.java)!!
        inspirationThemeRepo = dataService.inspirationThemeRepo
    }

    /**
     * Builds the result bundle from the flags and counters left by onRestore. It reads
     * mRestoreConfig, so onCreate must have run first.
     */
    override fun onDestroy(bundle: Bundle?): Bundle {
        val source = mRestoreConfig.source
        val isCloudBackup = when (source) {
            "PhoneClone", "BackupRestore" -> false
            "CloudBackupRestore" -> true
            else -> {
                DebugLog.e(TAG, "not support source $source")
                false
            }

        }
        // 1: 成功, 2: 失败, 3: 取消
        var brResult = 1
        val resultBundle = Bundle()
        // Worked cases when restore did not succeed. Cancelled gives result 3. A non-cloud partial
        // restore with max 5 and completed 3 keeps result 1, adds fail_reason and reports max 3,
        // completed 3; a cloud source keeps max 5. Completed 0, or completed greater than max,
        // gives result 2.
        if (!mRestoreSuccess) {
            if (mIsCancel) {
                brResult = 3
            } else {
                //REPORT MAX_COUNT SAME AS COMPLETED_COUNT
                if (mCompleteCount in 1 until mMaxCount) {
                    if (isCloudBackup) {
                        resultBundle.putInt("fail_reason", errorCode)
                    } else {
                        resultBundle.putInt("fail_reason", errorCode)
                        mMaxCount = mCompleteCount
                    }
                } else {
                    DebugLog.e(
                        TAG,
                        "wrong completed count for mCompleteCount $mCompleteCount, mMaxCount $mMaxCount"
                    )
                    resultBundle.putInt("fail_reason", errorCode)
                    brResult = 2
                }
            }
        }
        // The three values go through ProgressHelper so the engine reads them under its own keys.
        resultBundle.run { ProgressHelper.putBRResult(this, brResult) }
        resultBundle.run { ProgressHelper.putMaxCount(this, mMaxCount) }
        resultBundle.run { ProgressHelper.putCompletedCount(this, mCompleteCount) }
        DebugLog.d(TAG, "onDestroy:$resultBundle")
        return resultBundle
    }


    /**
     * Stores the handler and config and creates the WallpaperManager and SystemUiController. This
     * must run before any other callback, because the lateinit fields are read there.
     */
    override fun onCreate(
        context: Context,
        brPluginHandler: BRPluginHandler,
        config: BREngineConfig
    ) {
        super.onCreate(context, brPluginHandler, config)
        LockManager.getInstance().clearLock()
        mBRPluginHandler = brPluginHandler
        mRestoreConfig = config
        mWallpaperManager = WallpaperManager.getInstance(context)
        systemUiController = SystemUiController(context)
        DebugLog.d(TAG, "onCreate: config $config")
        // Every backup file this plugin reads sits under the restore root in
        // WALLPAPER_BACKUP_FOLDER.
        mBackupPath =
            mRestoreConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER
        // Ends with a separator so a theme id can be appended directly, for example
        // theme_resource/12 under filesDir, as copyInspirationFile does.
        appThemeResourceDir =
            context.filesDir.toString() + File.separator + CACHE_DIR + File.separator
    }

    /**
     * Only sets the flag. onRestore checks it once before its work starts, so a pause that arrives
     * later does not stop a restore already running.
     */
    override fun onPause(p0: Bundle?) {
        mIsPause = true
    }

    /**
     * Clears the flag before notifyAll, so the waiting loop in onRestore sees false when it
     * re-checks and goes on.
     */
    override fun onContinue(p0: Bundle?) {
        mIsPause = false
        synchronized(mPauseLock) {
            mPauseLock.notifyAll()
            DebugLog.d(TAG, "onContinue mPauseLock.notifyAll()")
        }
    }

    /**
     * Also clears mIsPause so that a thread waiting in onRestore wakes up and leaves the loop.
     * restore15To15Data then skips the remaining themes because mIsCancel is checked for each
     * theme.
     */
    override fun onCancel(p0: Bundle?) {
        mIsCancel = true
        mIsPause = false
        synchronized(mPauseLock) {
            mPauseLock.notifyAll()
            DebugLog.d(TAG, "onCancel mLock.notifyAll()")
        }
    }

    /**
     * Loads the settings, computes mMaxCount for the detected backup type, then runs
     * isWallpaperSupportBackup. That last call sets isSupportBackup or errorCode, which onRestore
     * and onDestroy depend on.
     */
    override fun onPrepare(bundle: Bundle?): Bundle {
        DebugLog.d(TAG, "onPrepare")
        runBlocking {
            getBackupType()
            // backupType 0 also prepares the which-flags and the resource saver. For backupType 1,
            // getMaxCount fills backupThemes as a side effect.
            mMaxCount = if (backupType == 0) {
                initBackupDataFrom14()
                get14To15MaxCount()
            } else {
                getMaxCount()
            }
            if (!isWallpaperSupportBackup()) {
                DebugLog.d(TAG, "not support wallpaper backup")
            }
        }
        val resultBundle = Bundle()
        resultBundle.putInt("max_count", mMaxCount)
        DebugLog.d(TAG, "onPrepare:$resultBundle")
        return resultBundle
    }

    /**
     * Performs the same computation as onPrepare, without wrapping it in runBlocking, and reports
     * only max_count.
     */
    override fun onPreview(p0: Bundle?): Bundle {
        DebugLog.d(TAG, "onPreview")
        val resultBundle = Bundle()
        getBackupType()
        mMaxCount = if (backupType == 0) {
            initBackupDataFrom14()
            get14To15MaxCount()
        } else {
            getMaxCount()
        }
        if (!isWallpaperSupportBackup()) {
            DebugLog.d(TAG, "not support wallpaper backup")
        }
        resultBundle.putInt("max_count", mMaxCount)
        DebugLog.d(TAG, "onPreview:$resultBundle")
        return resultBundle
    }

    /**
     * Order matters here: a zero max count or an unknown source stops the restore before any work,
     * and a cancel or a failed support check stops it before the pause wait.
     */
    override fun onRestore(bundle: Bundle?) {
        if (mMaxCount <= 0) {
            DebugLog.d(TAG, "error for mMaxCount is :$mMaxCount")
            mRestoreSuccess = false
            return
        }
        // The engine's source is copied into the field here, so copyThemeFolder sees the real
        // source during this restore.
        source = getBREngineConfig().source
        DebugLog.d(TAG, "source = $source")
        if (!arrayOf("BackupRestore", "PhoneClone", "CloudBackupRestore").contains(source)) {
            DebugLog.e(TAG, "not support source $source")
            mRestoreSuccess = false
            return
        }
        DebugLog.d(
            TAG, "mIsCancel $mIsCancel，" +
                    " mCompleteCount $mCompleteCount, mMaxCount $mMaxCount"
        )
        if (mIsCancel || !isSupportBackup) {
            DebugLog.d(TAG, "mIsCancel $mIsCancel， isSupportBackup $isSupportBackup")
            DebugLog.d(TAG, "error for supportBackup")
            return
        }

        // The while loop re-checks mIsPause after each wake-up, so a notifyAll that arrives while
        // still paused puts the thread back into wait.
        synchronized(mPauseLock) {
            while (mIsPause) {
                try {
                    DebugLog.d(TAG, "on pause wait lock here")
                    mPauseLock.wait()
                } catch (e: InterruptedException) {
                    DebugLog.e(TAG, e.message)
                }
            }
        }
        // Runs on the calling thread; both paths block on repository calls through runBlocking.
        if (backupType == 0) {
            restoreDataFrom14()
        } else {
            restore15To15Data()
        }

        val maxCount = mMaxCount
        val completeCount = mCompleteCount
        // Example: max 4 and completed 2 sets errorCode 105 and leaves success false. Completed 4
        // of 4 marks success. Completed 0 leaves success false with errorCode unchanged, so
        // onDestroy reports result 2.
        if (completeCount in 1 until maxCount) {
            errorCode = 105
            mRestoreSuccess = false
        } else if (completeCount == maxCount) {
            mRestoreSuccess = true
        }
    }

    /**
     * True only when backup_device_wallpapers_version is present, not blank, parses as an Int and
     * is at least 150_60_000. A missing, blank or non-numeric value gives false.
     */
    private fun backDataSupport2Data(): Boolean {
        mWallpaperSettings["backup_device_wallpapers_version"]?.run {
            if (this.isNotBlank() && toIntOrNull().run { this != null && this >= 150_60_000 }) {
                return true
            }
        }
        return false
    }

    /**
     * True when the current brand equals the backup device brand, or when the current brand is one
     * of the two listed in supportBrands.
     */
    private fun canAllBackUp(): Boolean {
        val currentDeviceBrand = SystemFeatureUtils.getBrand()
        val supportBrands = arrayOf("brand_oppo", "realme")
        return if (currentDeviceBrand == mBackupDeviceBrand) {
            true
        } else supportBrands.contains(currentDeviceBrand)
    }

    /**
     * Runs only when live photo is disabled on this device. It clears the home and lock live photo
     * fields and the lock video URI that are set, so a restored theme does not point at live photo
     * resources.
     */
    private fun changeDataWhenLivePhotoDisable(
        inData: InspirationThemeData
    ) {
        if (!FeatureUtils.isLivePhotoEnabled(context)) {
            if (!inData.inspirationTheme.homeWallpaperStyle.homeLivePhotoUri.isNullOrEmpty()) {
                DebugLog.d(TAG, "livePhoto is disable, reset homeWallpaperStyle to homeLivePhotoUri")
                inData.inspirationTheme.homeWallpaperStyle.apply {
                    homeOliveIsOpen = false
                    homeOLivePhoto = false
                    homeLivePhotoUri = ""
                    homeLivePhotoImageUri = ""
                    homeLivePhotoMatrix = ""
                }
            }
            if (!inData.inspirationTheme.lockWallpaperStyle.lockLivePhotoUri.isNullOrEmpty()) {
                DebugLog.d(
                    TAG,
                    "livePhoto is disable, reset lockWallpaperStyle lockLivePhotoUri"
                )
                inData.inspirationTheme.lockWallpaperStyle.apply {
                    lockOliveIsOpen = false
                    lockOLivePhoto = false
                    lockLivePhotoUri = ""
                    lockLivePhotoImageUri = ""
                    lockLivePhotoMatrix = ""
                }
            }

            if (!inData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri.isNullOrEmpty()) {
                inData.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri = ""
            }
        }
    }

    /**
     * Returns a deep copy, so the entry held in backupThemes is not changed. The copy gets the new
     * id and the current update time, and its id path segments are rewritten from the old id to
     * the new one.
     */
    private fun changeThemeData(
        inData: InspirationThemeData,
        newId: Int,
        isSubTheme: Boolean = false
    ): InspirationThemeData {
        var inspirationThemeData = inData.deepCopyObject() as InspirationThemeData
        DebugLog.d(TAG, "old inspirationThemeData.id = ${inspirationThemeData.id}")
        // Example: a thumbnail ending in /7/thumb.png splits into segments whose second-to-last is
        // 7, so the old id is 7. If that segment is empty or missing, the stored id is used
        // instead.
        val oldThumbnailPath = inspirationThemeData.thumbnail.split(File.separator)
        val oldIdPart = oldThumbnailPath.getOrNull(oldThumbnailPath.size - 2)
        val oldId = (if (TextUtils.isEmpty(oldIdPart))
            inspirationThemeData.id else oldIdPart).toString()
        val oldIdStr = File.separator + oldId + File.separator
        // A sub theme gets newId + 1 from restorePadOrFold. When the backup's version check fails,
        // its paths are rewritten to newId instead, while the stored id is still newId + 1.
        val changeNewId =
            if (isSubTheme && !backDataSupport2Data()) newId - 1 else newId
        val newIdStr = File.separator + changeNewId + File.separator

        // A main theme records oldId → newId. A sub theme replaces its parentThemeId with the
        // mapped value, and keeps the old value if its main theme has not been mapped.
        if (inspirationThemeData.parentThemeId == -1) {
            inspirationThemeData.id?.let { changeIdMap[it] = newId }
        } else {
            changeIdMap[inspirationThemeData.parentThemeId]?.let {
                inspirationThemeData.parentThemeId = it
            }
        }

        // The theme is serialized to JSON, every "/oldId/" occurrence is replaced with "/newId/",
        // and the JSON is parsed back. Example: /7/ becomes /12/ in every URI field at once. Live
        // photo cleanup runs only on this branch.
        if (inspirationThemeData.thumbnail.isNotEmpty()
            && inspirationThemeData.thumbnail.startsWith("content:")
        ) {
            val gson = Gson()
            val replaceStr = Gson().toJson(inspirationThemeData).replace(oldIdStr, newIdStr)
            inspirationThemeData =
                gson.fromJson(replaceStr, InspirationThemeData::class.java)
            changeDataWhenLivePhotoDisable(inspirationThemeData)
        }
        // Outside the domestic market, a theme without a color style gets a copy of the current
        // one. That style is read once per plugin instance and cached in colorStyle.
        if (!SystemFeatureUtils.isDomestic()) {
            if (inspirationThemeData.inspirationTheme.colorStyle.isEmpty()) {
                if (colorStyle == null) {
                    colorStyle = UxDesignHelper.getCurrentColorStyle(AbsWallpapersApp.getAppContext())
                }
                colorStyle?.let {
                    inspirationThemeData.inspirationTheme.colorStyle =
                        it.deepCopyObject() as ColorStyle
                }
            }
        }
        inspirationThemeData.id = newId
        inspirationThemeData.updateTime = System.currentTimeMillis()
        DebugLog.d(TAG, "new inspirationThemeData.id = ${inspirationThemeData.id}")
        DebugLog.d(TAG, "new inspirationThemeData =  ${inspirationThemeData}")
        return inspirationThemeData
    }

    /**
     * Returns how many main themes will be restored and fills backupThemes. It gives 0 when the
     * file is unreadable, the list is empty, filters leave nothing, or parsing throws.
     */
    private fun computeMaxCount(dataJsonPath: String, themeCount: Int): Int {
        val fd = getFileDescriptor(dataJsonPath) ?: return 0
        var inBr: InputStreamReader? = null
        try {
            inBr = InputStreamReader(FileInputStream(fd), StandardCharsets.UTF_8)
            val themes: MutableList<InspirationThemeData>? =
                Gson().fromJson(inBr, object : TypeToken<MutableList<InspirationThemeData>>() {}.type)
            DebugLog.d(TAG, "$themes")
            if (themes.isNullOrEmpty()) {
                DebugLog.e(TAG, "backup themes is null or empty")
                return 0
            }
            if (themes.isNotEmpty()) {
                if (!canAllBackUp()) {
                    DebugLog.d(TAG, "is not same brand,can't backup all themes")
                    val fitThemeType = arrayOf(0, 2)
                    val nonFitThemes = themes.filter {
                        fitThemeType.contains(it.themeType)
                    }
                    themes.removeAll(nonFitThemes)
                }
                if (themes.isEmpty()) {
                    DebugLog.d(TAG, "cross brand backup,can backup theme is empty")
                    return 0
                }
                // Graffiti themes (themeType 3) and photo frame themes (themeType 1) are removed
                // when this device lacks that feature; each filter is followed by an empty check
                // that returns 0.
                if (!SystemFeatureUtils.isGraffitiSupported()) {
                    DebugLog.d(TAG, "new devices is not support graffiti")
                    val nonFitThemes = themes.filter {
                        it.themeType == 3
                    }
                    themes.removeAll(nonFitThemes)
                }
                if (themes.isEmpty()) {
                    DebugLog.d(TAG, "cross anim level backup,can backup theme is empty")
                    return 0
                }
                if (!SystemFeatureUtils.isPhotoFrameSupported()) {
                    DebugLog.d(TAG, "new devices has light_weight_os_func_feature,not support photo_frame")
                    val nonFitThemes = themes.filter {
                        it.themeType == 1
                    }
                    themes.removeAll(nonFitThemes)
                }
                if (themes.isEmpty()) {
                    DebugLog.d(TAG, "cross os weight backup,can backup theme is empty")
                    return 0
                }
                // Only themes with parentThemeId -1 are counted, because each restored main theme
                // carries its sub theme, if it has one, along with it.
                val parentThemes = themes.filter {
                    it.parentThemeId == -1
                }
                val parentThemesCount = parentThemes.size
                DebugLog.d(TAG, "getMaxCount: mMaxCount =  $parentThemesCount")
                // Example: 30 themes already stored and 8 in the backup gives 38, which is within
                // the 50 cap, so every filtered theme is queued and 8 is returned.
                if (parentThemesCount + themeCount <= INSPIRATION_MAX_COUNT) {
                    backupThemes.addAll(themes)
                    return parentThemesCount
                }
                // Example: 45 themes stored and 8 in the backup would give 53, so only 5 main
                // themes are restored and 5 is returned.
                val needBackupCount = INSPIRATION_MAX_COUNT - themeCount
                return if (deviceHas2Data()) {
                    val canUseMainThemes = themes.filter { it.parentThemeId == -1 }.toMutableList()
                    val canUseSubThemes = themes.filter { it.parentThemeId != -1 }
                    // The sorts are stable, so sorting by id and then by inUse puts the in-use
                    // theme first, followed by the others with the highest ids first.
                    canUseMainThemes.sortByDescending { it.id }
                    canUseMainThemes.sortByDescending { it.inUse }
                    val realBackupMainThemes = canUseMainThemes.take(needBackupCount).toMutableList()
                    // Each chosen main theme is followed by the first sub theme whose
                    // parentThemeId matches its id. This keeps the pairs that restore15To15Data
                    // looks up.
                    realBackupMainThemes.forEach { theme ->
                        backupThemes.add(theme)
                        val outTheme = canUseSubThemes.find { it.parentThemeId == theme.id }
                        outTheme?.let { backupThemes.add(it) }
                    }
                    needBackupCount
                } else {
                    // On single-screen devices the whole filtered list is sorted and cut, without
                    // separating main and sub themes.
                    themes.sortByDescending { it.id }
                    themes.sortByDescending { it.inUse }
                    backupThemes.addAll(themes.take(needBackupCount))
                    needBackupCount
                }
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "fromJson error: ${e.message}")
        } finally {
            try {
                inBr?.close()
            } catch (e: Exception) {
                DebugLog.e(TAG, "close error: ${e.message}")
            }
        }
        return 0
    }

    /**
     * Copies the given theme's thumbnail into the shared resource saver and returns a URI for the
     * copy. It returns an empty string when there is no theme or no thumbnail.
     */
    private fun copyCurrentThemeThumbnail(currentThumbnail: InspirationThemeData?): String {
        if (currentThumbnail == null) {
            DebugLog.e(TAG, "currentThumbnail is null")
            return ""
        }
        if (currentThumbnail.thumbnail.isEmpty()) {
            DebugLog.e(TAG, "thumbnail is empty")
            return ""
        }
        val filePath = getThemeResourceSaver().copyUriToFile(Uri.parse(currentThumbnail.thumbnail))
        return ServiceProvider.getService(IThemeEditService::class.java)!!.getUriForFile(context, filePath)
    }

    /**
     * Only themes whose thumbnail is a content: URI are handled. Their backup folder, named by the
     * old id, is copied to the app folder named by the new id, and then three lock images are
     * rescaled to the target screen.
     */
    private fun copyInspirationFile(
        inspirationThemeData: InspirationThemeData,
        oldId: String,
        isSubTheme: Boolean = false
    ): Boolean {
        if (!TextUtils.isEmpty(inspirationThemeData.thumbnail)) {
            val thumbnailUrl = inspirationThemeData.thumbnail
            if (thumbnailUrl.startsWith("content:")) {
                val backUpThemePath = mBackupPath + File.separator + oldId
                val wallpaperThemePath = appThemeResourceDir + inspirationThemeData.id
                val file = File(wallpaperThemePath)
                if (!file.exists()) {
                    file.mkdirs()
                }
                DebugLog.d(TAG, "backUpThemePath = $backUpThemePath wallpaperThemePath = $wallpaperThemePath")
                copyThemeFolder(backUpThemePath, wallpaperThemePath)
                val lockWallpaperStyle = inspirationThemeData.inspirationTheme.lockWallpaperStyle
                val wallpaperPathSplit = wallpaperThemePath + File.separator
                // Only the last path segment of each stored URI is used, because the files now sit
                // flat in the new theme folder. A segment that is not a decodable image makes
                // scaleBitmap return without writing anything.
                val lockWallpaperCrop = lockWallpaperStyle.lockWallpaperCrop.split(File.separator)
                val lockWallpaperCropPath = wallpaperPathSplit + lockWallpaperCrop.last()
                scaleBitmap(lockWallpaperCropPath, isSubTheme)
                val withoutClockWallpaper =
                    lockWallpaperStyle.withoutClockWallpaper.split(File.separator)
                val withoutClockWallpaperPath =
                    wallpaperPathSplit + withoutClockWallpaper.last()
                scaleBitmap(withoutClockWallpaperPath, isSubTheme)
                lockWallpaperStyle.backgroundStyle?.let {
                    val aiUnitCoreWallpaperPath =
                        it.aiUnitCoreWallpaper.split(File.separator)
                    val aiUnitCoreWallpaperPathPath =
                        wallpaperPathSplit + aiUnitCoreWallpaperPath.last()
                    scaleBitmap(aiUnitCoreWallpaperPathPath, isSubTheme)
                }

            }
        }

        return true
    }

    /**
     * Pads and foldables keep a main theme plus a sub theme per entry, and the restore and count
     * code branch on this check.
     */
    internal fun deviceHas2Data(): Boolean {
        return DeviceTypeUtils.isPad() || DeviceTypeUtils.isFold(context)
    }

    /**
     * Must run after getBackupType, because it reads lock types that stay -1 until wallpapers.json
     * is parsed.
     */
    private fun get14To15MaxCount(): Int {
        val isFold = DeviceTypeUtils.isFold(context)
        var maxCount = 0
        if (isFold) {
            // The count from 14-era data is the number of wallpapers, not themes. Only the main
            // screen's home and lock are counted, so folds and other devices both count 2. The
            // result is 0 if the lock type is missing, which makes restore abort.
            if (mMainLockWallpaperType != -1 && mSubLockWallpaperType != -1) {
                maxCount = 2
            }
        } else if (mMainLockWallpaperType != -1) {
            maxCount = 2
        }
        return maxCount
    }

    // first: 当前设备类型, second: 备份设备类型
    private fun getBackAndRestoreDeviceType(): Pair<String, String> {
        // Checks run in the order flip, fold, pad, so a device that reports both flip and fold is
        // treated as a flip.
        val restoreDeviceType = if (DeviceTypeUtils.isFlip(context)) {
            TYPE_FLIP
        } else if (DeviceTypeUtils.isFold(context)) {
            TYPE_FOLD
        } else if (DeviceTypeUtils.isPad()) {
            TYPE_PAD
        } else {
            TYPE_NORMAL
        }
        // A missing or non-"true" flag counts as false. Example: flip true with fold false gives
        // flip, while flip true with fold true gives fold. When fold is true the result is fold
        // whatever the pad flag says.
        val backupDeviceType = if (mWallpaperSettings["is_flip_devices"].toBoolean()) {
            if (!mWallpaperSettings["is_fold_devices"].toBoolean()) TYPE_FLIP else TYPE_FOLD
        } else if (!mWallpaperSettings["is_fold_devices"].toBoolean()) {
            if (mWallpaperSettings["is_pad_devices"].toBoolean()) TYPE_PAD else TYPE_NORMAL
        } else {
            TYPE_FOLD
        }
        return Pair(restoreDeviceType, backupDeviceType)
    }

    /**
     * Counts the themes already stored so computeMaxCount can keep the total within
     * INSPIRATION_MAX_COUNT.
     */
    private fun getMaxCount(): Int {
        var themeCount = 0
        val allBackupThemes = mutableListOf<InspirationThemeData>()
        runBlocking {
            val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            themeCount = inspirationThemeRepo.getInspirationByConditionCount()
        }
        DebugLog.d(TAG, "new device themeCount = $themeCount")
        // With 50 or more themes already stored nothing can be added, so backupThemes stays empty
        // and onRestore later stops on a zero max count.
        if (themeCount >= INSPIRATION_MAX_COUNT) {
            DebugLog.d(TAG, "themeCount >= INSPIRATION_MAX_COUNT")
            return 0
        }
        val dataJsonPath = mRestoreConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER + File.separator + WALLPAPERS_DATABASE_JSON
        DebugLog.d(TAG, "backup themes database path = $dataJsonPath")
        return computeMaxCount(dataJsonPath, themeCount)
    }

    /**
     * Parses wallpapers.json as a flat string map into mWallpaperSettings. Nothing changes when
     * the file descriptor is null. Values are merged with putAll, so keys from an earlier call
     * remain.
     */
    private fun getBackupType() {
        DebugLog.d(TAG, "getBackupType")
        val fd =
            getFileDescriptor(mBackupPath + File.separator + WALLPAPERS_JSON)
        if (fd != null) {
            var inBr: InputStreamReader? = null
            try {
                inBr = InputStreamReader(FileInputStream(fd), StandardCharsets.UTF_8)
                mWallpaperSettings.putAll(
                    Gson().fromJson<Map<String, String>>(inBr, object : TypeToken<Map<String, String>>() {}.type)
                )
            } catch (e: Exception) {
                DebugLog.e(TAG, "fromJson error: ${e.message}")
            } finally {
                try {
                    inBr?.close()
                } catch (e: Exception) {
                    DebugLog.e(TAG, "close error: ${e.message}")
                }
            }
            // A parse error leaves the map empty. The method then returns before backupType and
            // the wallpaper types are set, so backupType stays 0.
            if (mWallpaperSettings.isEmpty()) {
                errorCode = 104
                DebugLog.d(TAG, "failed to load wallpaper settings")
                return
            }
            // backupType becomes 1 only when the value equals os_version_15, and 0 for any other
            // value. When the key is absent, the previous value is kept.
            mWallpaperSettings["backup_os_version"]?.let {
                backupType = if (it == "os_version_15") 1
                else 0
            }
            mWallpaperSettings["MAIN_HOME_WALLPAPER_TYPE"]?.let { mMainHomeWallpaperType = it.toInt() }
            mWallpaperSettings["MAIN_LOCK_WALLPAPER_TYPE"]?.let { mMainLockWallpaperType = it.toInt() }
            mWallpaperSettings["SUB_HOME_WALLPAPER_TYPE"]?.let { mSubHomeWallpaperType = it.toInt() }
            mWallpaperSettings["SUB_LOCK_WALLPAPER_TYPE"]?.let { mSubLockWallpaperType = it.toInt() }
            mWallpaperSettings["backup_device_brand"]?.let { mBackupDeviceBrand = it }
            mWallpaperSettings["backup_device_region"]?.let { mBackupDeviceRegion = it }
            DebugLog.d(TAG, "mWallpaperSettings IS $mWallpaperSettings")
            DebugLog.d(TAG, "backupType IS $backupType")
        }
    }

    /**
     * Restores a live wallpaper recorded by component name, but only when the main home type is 2.
     * It fills the theme's home style, and also its lock style and thumbnail when the lock type is
     * 2, then applies the live wallpaper.
     */
    private fun getDynamicWallpaperStyle(
        themeData: InspirationThemeData,
        isSubTheme: Boolean = false
    ) {
        DebugLog.d(TAG, "getDynamicWallpaperStyle $isSubTheme $mMainHomeWallpaperType")
        if (mMainHomeWallpaperType != 2) return
        // On a foldable, the sub theme reads sub_dynamic_wallpaper. Every other case reads
        // main_dynamic_wallpaper.
        val key =
            if (DeviceTypeUtils.isFold(context) && isSubTheme) {
                "sub_dynamic_wallpaper"
            } else {
                "main_dynamic_wallpaper"
            }
        mWallpaperSettings[key]?.let {
            DebugLog.d(TAG, "getDynamicWallpaperStyle forEach $it")
            if (it.isEmpty()) {
                DebugLog.e(TAG, "getDynamicWallpaperStyle wrong empty component name")
                return
            }
            val componentName = ComponentName.unflattenFromString(it)
            val intent = Intent(WallpaperService.SERVICE_INTERFACE).apply { component = componentName }
            val resolveInfo = context.packageManager.resolveService(
                intent,
                PackageManager.GET_META_DATA
            )
            if (resolveInfo == null) {
                DebugLog.e(TAG, "resolveInfo is null")
            }
            val wallpaperBitmap = getWallpaperBitmap(it)
            if (wallpaperBitmap == null) {
                DebugLog.e(TAG, "$it wallpaperBitmap is null")
            }
            // All three conditions must hold: the service resolves on this device, its allowBackup
            // meta-data is true, and a thumbnail bitmap exists. Otherwise the theme keeps the
            // styles it had and no wallpaper is set.
            if (resolveInfo != null &&
                resolveInfo.serviceInfo.metaData.getBoolean("allowBackup") &&
                wallpaperBitmap != null
            ) {
                if (mMainLockWallpaperType == 2) {
                    themeData.inspirationTheme.lockWallpaperStyle =
                        ServiceProvider.getService(IThemeEditService::class.java)!!
                            .getLockWallpaperStyleForBackup(
                                context,
                                getThemeResourceSaver(),
                                3,
                                wallpaperBitmap,
                                it
                            )
                    themeData.thumbnail = ServiceProvider.getService(IThemeEditService::class.java)!!
                        .getUriForFile(
                            context,
                            if (deviceHas2Data()) {
                                if (DeviceTypeUtils.isMainDevice(context) && !isSubTheme) {
                                    ServiceProvider.getService(IThemeEditService::class.java)!!
                                        .getThemeThumbnail(
                                            context,
                                            getThemeResourceSaver(),
                                            wallpaperBitmap
                                        )
                                } else {
                                    ServiceProvider.getService(IThemeEditService::class.java)!!
                                        .getThemeThumbnail(
                                            context,
                                            getThemeResourceSaver(),
                                            wallpaperBitmap,
                                            isMainScreen = !isSubTheme
                                        )
                                }
                            } else {
                                ServiceProvider.getService(IThemeEditService::class.java)!!
                                    .getThemeThumbnail(
                                        context,
                                        getThemeResourceSaver(),
                                        wallpaperBitmap
                                    )
                            }
                        )
                    // Only the main screen's wallpapers advance mCompleteCount. The sub screen is
                    // not counted, so the fold total is 2 like other devices.
                    if (!isSubTheme) {
                        mCompleteCount++
                    }
                }
                themeData.inspirationTheme.homeWallpaperStyle =
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .getHomeWallpaperStyleForBackup(
                            context,
                            getThemeResourceSaver(),
                            3,
                            wallpaperBitmap,
                            it
                        )
                if (!isSubTheme) {
                    mCompleteCount++
                }
                // The live wallpaper is set after the styles are stored in themeData, using the
                // which-flags computed by setLiveWallpaper.
                setLiveWallpaper(componentName, isSubTheme)
                return
            }
        }
    }

    /**
     * Restores image wallpapers when the main home or lock type is 1, decoding the main or sub
     * copy from the backup folder. Each decoded image fills a style, is set through
     * WallpaperManager and, for the main screen, adds to mCompleteCount.
     */
    @Throws(IOException::class)
    private fun getStaticWallpaperStyle(
        themeData: InspirationThemeData,
        isSubTheme: Boolean = false
    ) {
        if (mMainHomeWallpaperType == 1) {
            val mainFd =
                getFileDescriptor(
                    mBackupPath + File.separator + if (isSubTheme) SUB_WALLPAPER_FILE
                    else WALLPAPER_FILE
                )
            // A file that fails to decode gives null, and the run block is skipped, so that
            // wallpaper is neither stored nor counted.
            val mainHomeWallpaperBitmap = BitmapFactory.decodeFileDescriptor(mainFd)
            mainHomeWallpaperBitmap?.run {
                themeData.inspirationTheme.homeWallpaperStyle =
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .getHomeWallpaperStyleForBackup(
                            context,
                            getThemeResourceSaver(),
                            2,
                            this
                        )
                // 1: 桌面, 16: 主屏, 32: 副屏
                val mainScreen = if (DeviceTypeUtils.isFold(context)) {
                    (if (!isSubTheme) 16 else 32) or 1
                } else {
                    1
                }
                // Example: on a foldable the main theme uses 16 or 1 = 17 and the sub theme uses
                // 32 or 1 = 33; other devices use 1.
                mWallpaperManager.setBitmap(this, null, true, mainScreen)
                if (!isSubTheme) {
                    mCompleteCount++
                }
            }
        }

        if (mMainLockWallpaperType == 1) {
            val mainLockFd =
                getFileDescriptor(
                    mBackupPath + File.separator + if (isSubTheme) SUB_WALLPAPER_LOCK_FILE
                    else WALLPAPER_LOCK_FILE
                )
            val mainLockWallpaperBitmap = BitmapFactory.decodeFileDescriptor(mainLockFd)
            mainLockWallpaperBitmap?.run {
                themeData.inspirationTheme.lockWallpaperStyle =
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .getLockWallpaperStyleForBackup(
                            context,
                            getThemeResourceSaver(),
                            2,
                            this
                        )
                // The thumbnail comes from the lock image, so for a type-1 lock it replaces any
                // thumbnail set earlier by the live wallpaper step.
                themeData.thumbnail = ServiceProvider.getService(IThemeEditService::class.java)!!
                    .getUriForFile(
                        context,
                        ServiceProvider.getService(IThemeEditService::class.java)!!
                            .getThemeThumbnail(
                                context,
                                getThemeResourceSaver(),
                                this,
                                isMainScreen = !isSubTheme
                            )
                    )
                // 2: 锁屏, 16: 主屏, 32: 副屏
                var mainScreen = 2
                if (DeviceTypeUtils.isFold(context)) {
                    // Example: 2 or 16 = 18 for the main screen and 2 or 32 = 34 for the sub
                    // screen.
                    mainScreen = 2 or (if (!isSubTheme) 16 else 32)
                }
                mWallpaperManager.setBitmap(this, null, true, mainScreen)
                if (!isSubTheme) {
                    mCompleteCount++
                }
            }
            // Called whenever the lock type is 1, even when the image failed to decode.
            WallpaperHelper.notifyLockWallpaperChanged(context)
        }
    }


    /**
     * Creates the saver on first call with the repository's next id and caches it in resSaver, so
     * later calls reuse that id.
     */
    private fun getThemeResourceSaver(): ThemeResourceSaver = resSaver ?: run {
        var themeId = 0
        runBlocking {
            themeId = inspirationThemeRepo.getNextId()
        }
        ThemeResourceSaver(context, themeId).apply { resSaver = this }
    }

    /**
     * Looks up a built-in live wallpaper by its flattened component name and turns its thumbnail
     * drawable into a bitmap. It returns null when the wallpaper is unknown or has no thumbnail.
     */
    private fun getWallpaperBitmap(liveWallpaperComponentName: String): Bitmap? {
        val wallpaperRepo = ServiceProvider.getService(IDataService::class.java)!!
            .builtInLiveWallpaperRepo
        val liveWallpaperInfo =
            wallpaperRepo.getWallpaperInfoByComponentName(liveWallpaperComponentName)
        return liveWallpaperInfo?.loadThumbnail(context.packageManager)?.run { convertToBitmap() }
    }

    /**
     * Prepares the theme for the backupType 0 path. It takes the next id, sets themeType 0, rank 2
     * and aodType 10, and starts from the current theme's home and lock styles and a copy of its
     * thumbnail. These serve as fallbacks when no backed-up wallpaper matches.
     */
    private suspend fun initBackUpThemeData(
        themeData: InspirationThemeData
    ): InspirationThemeData {
        val curTheme = inspirationThemeRepo.getCurrentUseTheme()
        themeData.let {
            it.id = inspirationThemeRepo.getNextId()
            it.themeType = 0
            it.rank = 2
            it.inspirationTheme.aodStyle =
                ServiceProvider.getService(IThemeEditService::class.java)!!
                    .getAodWallpaperStyle(context, getThemeResourceSaver())
            it.inspirationTheme.aodStyle.aodType = 10
            it.inspirationTheme.lockWallpaperStyle = curTheme?.run {
                inspirationTheme.lockWallpaperStyle
            } ?: LockWallpaperStyle()
            it.inspirationTheme.homeWallpaperStyle = curTheme?.run {
                inspirationTheme.homeWallpaperStyle
            } ?: HomeWallpaperStyle()
            it.thumbnail = copyCurrentThemeThumbnail(curTheme)
            // The lock widget is taken over only when the current theme's type is 0 or 2;
            // otherwise the theme keeps its default widget.
            curTheme?.let { theme ->
                if (theme.themeType == 0 ||
                    theme.themeType == 2
                ) {
                    it.inspirationTheme.lockWidget = theme.inspirationTheme.lockWidget
                }
            }
        }
        return themeData
    }

    private fun initBackupDataFrom14() {
        // Creates the shared resource saver on the IO dispatcher without waiting.
        // getThemeResourceSaver creates one on demand if this has not finished.
        CoroutineScope(Dispatchers.IO).launch {
            resSaver = getThemeResourceSaver()
        }

        mBackupPath = mRestoreConfig.restoreRootPath + File.separator + WALLPAPER_BACKUP_FOLDER

        supportSeparateWallpaper = FeatureUtils.isSeparateWallpaperSupported(context)
        // 1: 桌面, 2: 锁屏, 16: 主屏, 32: 副屏
        if (supportSeparateWallpaper) {
            // These are the flag sums 16 or 1, 16 or 2, 32 or 1 and 32 or 2, used when separate
            // wallpapers are supported. Otherwise only the plain home and lock flags 1 and 2 are
            // set.
            mainSystemWallpaper = 17
            mainLockWallpaper = 18
            subSystemWallpaper = 33
            subLockWallpaper = 34
        } else {
            mainSystemWallpaper = 1
            mainLockWallpaper = 2
        }
    }

    /**
     * Rejects pads outright. Rejects a backup whose pad, fold or flip flag is missing or empty.
     * Otherwise requires the device types from getBackAndRestoreDeviceType to match.
     */
    private fun isDeviceFit(): Boolean {
        if (PadDeviceChecker.isPadDevice()) {
            DebugLog.d(TAG, "restore plugin not support pad device")
            return false
        }

        val nowPadType = mWallpaperSettings["is_pad_devices"]
        if (nowPadType.isNullOrEmpty()) {
            DebugLog.d(TAG, "restore plugin do not support unknown device")
            return false
        }
        val nowFoldType = mWallpaperSettings["is_fold_devices"]
        if (nowFoldType.isNullOrEmpty()) {
            DebugLog.d(TAG, "restore plugin do not support unknown device")
            return false
        }
        val nowFlipType = mWallpaperSettings["is_flip_devices"]
        if (nowFlipType.isNullOrEmpty()) {
            DebugLog.d(TAG, "restore plugin do not support unknown device")
            return false
        }

        val nowDeviceInfo = getBackAndRestoreDeviceType()
        if (!TextUtils.equals(nowDeviceInfo.first, nowDeviceInfo.second)) {
            DebugLog.d(
                TAG,
                "now device is ${nowDeviceInfo.first}, but backup devices is " +
                        " ${nowDeviceInfo.second}, so not support restore"
            )
            return false
        }
        return true
    }

    /**
     * Must run after mMaxCount is set. Only a true result sets isSupportBackup, and onRestore
     * returns early without it.
     */
    private fun isWallpaperSupportBackup(): Boolean {
        if (mMaxCount <= 0) {
            errorCode = 102
            DebugLog.d(TAG, "need backup count <=0")
            return false
        }
        if (!isDeviceFit()) {
            errorCode = 100
            DebugLog.d(TAG, "device not Fit")
            return false
        }
        isSupportBackup = true
        return true
    }

    private fun resetData() {
        mMaxCount = 0
        mCompleteCount = 0
        mIsCancel = false
        mIsPause = false
        mRestoreSuccess = false
        isSupportBackup = false
        mWallpaperSettings.clear()
        mMainHomeWallpaperType = -1
        mMainLockWallpaperType = -1
        mSubHomeWallpaperType = -1
        mSubLockWallpaperType = -1
        supportSeparateWallpaper = false
        mainSystemWallpaper = 0
        subSystemWallpaper = 0
        mainLockWallpaper = 0
        subLockWallpaper = 0
        errorCode = -1
    }

    /**
     * Restores each main theme in backupThemes with consecutive new ids. mCompleteCount becomes
     * the number of themes whose restore returned true; an exception leaves the count unchanged.
     */
    private fun restore15To15Data() {
        DebugLog.d(TAG, "on restore15To15Data")
        DebugLog.d(TAG, "mWallpaperSettings: $mWallpaperSettings")
        var resultCode = 0
        try {
            runBlocking {
                var newId = inspirationThemeRepo.getNextId()
                // Example: with next id 10 on a foldable, three main themes get 10/11, 12/13 and
                // 14/15; on a phone they get 10, 11 and 12. Once cancelled, the remaining themes
                // are skipped but still iterated.
                backupThemes.filter { it.parentThemeId == -1 }.forEach { theme ->
                    if (mIsCancel) return@forEach
                    val restored = if (deviceHas2Data()) {
                        val subTheme = backupThemes.find { it.parentThemeId == theme.id }
                        restorePadOrFold(theme, subTheme, newId).also { newId += 2 }
                    } else {
                        restoreNotPadOrFold(theme, newId, theme.id ?: 0).also { newId++ }
                    }
                    if (restored) {
                        resultCode++
                    }
                }
                // Set once after the loop, so onRestore compares the final count with mMaxCount.
                mCompleteCount = resultCode
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "restoreData error: ${e.message}")
        }
    }

    /**
     * Builds a single theme, plus a sub theme on two-screen devices, from the raw backed-up
     * wallpapers. It stores them in the repository and notifies the system UI. Each wallpaper
     * style adds to mCompleteCount as it is restored.
     */
    private fun restoreDataFrom14() {
        DebugLog.d(TAG, "on restoreData")
        DebugLog.d(TAG, "mWallpaperSettings: $mWallpaperSettings")
        runBlocking {
            val themeData = InspirationThemeData()
            initBackUpThemeData(themeData)
            if (!deviceHas2Data()) {
                DebugLog.d(TAG, "restore not fold devices data")
                restoreNotPadOrFoldFrom14(themeData)
                inspirationThemeRepo.addTheme(themeData)
                ServiceProvider.getService(IThemeEditService::class.java)!!
                    .notifySystemUi(context, themeData, null, systemUiController, true)
            } else {
                // Sizes are loaded before any rescaling; scaleBitmap reloads them only when the
                // width is still 0f.
                allDisplaySize = DisplayUtils.getAllDisplaySize(context)
                DebugLog.d(TAG, "restore fold devices data")
                //主屏
                val subTheme = newBackUpThemeData.deepCopyObject() as InspirationThemeData
                DebugLog.d(TAG, "restore fold main data")
                restoreNotPadOrFoldFrom14(themeData)
                inspirationThemeRepo.addTheme(themeData)
                //副屏
                val currentUseTheme = inspirationThemeRepo.getCurrentUseTheme()
                // The sub theme is tied to the current-use theme after the main theme is added, or
                // to the next id when there is no current theme.
                currentUseTheme?.id?.let {
                    subTheme.parentThemeId = it
                } ?: run {
                    subTheme.parentThemeId = inspirationThemeRepo.getNextId()
                }
                DebugLog.d(TAG, "restore fold sub data")
                restoreNotPadOrFoldFrom14(subTheme, true)
                // The main theme's out-thumbnail is updated before the sub theme is added, using
                // the sub theme's thumbnail and parent id.
                inspirationThemeRepo.updateThemeOutThumbnail(
                    subTheme.thumbnail,
                    subTheme.parentThemeId
                )
                inspirationThemeRepo.addOutTheme(subTheme)
                ServiceProvider.getService(IThemeEditService::class.java)!!
                    .notifySystemUi(context, themeData, subTheme, systemUiController, true)

            }
            // Sent on both branches once the themes are stored.
            systemUiController.notifyRestoreFinished()
        }
    }

    /**
     * Picks which-flags for the live wallpaper: 3 (home and lock) when the lock type is 2,
     * otherwise 1. On a foldable it adds 16 or 32. Example: a foldable sub theme with a live lock
     * gives 3 or 32 = 35.
     */
    private fun setLiveWallpaper(
        componentName: ComponentName?,
        isSubTheme: Boolean = false
    ) {
        // 1: 桌面, 2: 锁屏, 16: 主屏, 32: 副屏
        var mWhich = if (mMainLockWallpaperType == 2) {
            3
        } else {
            1
        }
        if (DeviceTypeUtils.isFold(context)) {
            mWhich = if (isSubTheme) {
                mWhich or 32
            } else {
                mWhich or 16
            }
        }
        DebugLog.d(
            TAG,
            "mMainLockWallpaperType = $mMainLockWallpaperType , isSubTheme = $isSubTheme , $componentName"
        )
        if (mMainLockWallpaperType == 2) {
            WallpaperHelper.setLiveWallpaper(context, componentName, mWhich, "$TAG DYNAMIC_WALLPAPER")
        } else {
            WallpaperHelper.setLiveWallpaper(context, componentName, mWhich, "$TAG !DYNAMIC_WALLPAPER")
        }
    }

    /**
     * Returns the full pixel size of the default display in its current rotation, as reported by
     * getRealSize.
     */
    fun Context.getScreenSizeWithRotation(): Point {
        val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val size = Point()
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        display.getRealSize(size)
        return size
    }

    /**
     * Restores one theme on a single-screen device. It renumbers the theme, copies and rescales
     * its files, stores it, and applies it when the backup marked it in use.
     */
    internal suspend fun restoreNotPadOrFold(
        themeData: InspirationThemeData,
        newId: Int,
        oldId: Int
    ): Boolean {
        var inspirationThemeData = changeThemeData(themeData, newId)
        if (!copyInspirationFile(inspirationThemeData, oldId.toString())) {
            DebugLog.e(TAG, "copyInspirationFile id = ${themeData.id} error")
            return false
        }
        val inspirationThemeRepository =
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        inspirationThemeRepository.addBackupTheme(inspirationThemeData)
        if (inspirationThemeData.inUse) {
            applyTheme(inspirationThemeData)
        }
        return true
    }

    /**
     * Gives the theme a fresh AOD style and one of two fixed clock widget configurations chosen by
     * brand, then fills its wallpaper styles. Any exception is logged and swallowed, so the theme
     * is stored by the caller even if this fails partway.
     */
    private suspend fun restoreNotPadOrFoldFrom14(
        themeData: InspirationThemeData, isSubTheme: Boolean = false
    ) {
        try {
            themeData.let {
                it.inspirationTheme.aodStyle =
                    ServiceProvider.getService(IThemeEditService::class.java)!!.getAodWallpaperStyle(context, getThemeResourceSaver())
                it.inspirationTheme.aodStyle.aodType = 10
                val format = if (SystemFeatureUtils.getBrand() == "oneplus") {
                    "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600,\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                } else {
                    "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":500}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                }
                it.inspirationTheme.lockWidget = LockWidget(
                    format
                )
            }
            themeData.createTime = System.currentTimeMillis()
            themeData.updateTime = themeData.createTime
            // The dynamic step runs first and the static step second. When both match, the static
            // lock image's thumbnail and styles overwrite those from the dynamic step.
            getDynamicWallpaperStyle(themeData, isSubTheme)
            getStaticWallpaperStyle(themeData, isSubTheme)
            ServiceProvider.getService(IThemeEditService::class.java)!!
                .setAodWallpaperSetting(context, themeData)
        } catch (e: Exception) {
            DebugLog.e(TAG, "restoreData error: ${e.message}")
        }
    }

    /**
     * Rescales an image file in place to fill the main or sub screen, centered and cropped. It
     * returns without changes when the file cannot be decoded.
     */
    private fun scaleBitmap(filePath: String, isSubTheme: Boolean = false) {
        if (allDisplaySize.mainScreenWidth == 0f) {
            allDisplaySize = DisplayUtils.getAllDisplaySize(context)
        }
        DebugLog.d(TAG, "in filePath = $filePath")
        val bitmap = BitmapFactory.decodeFile(filePath)
        if (null == bitmap) {
            DebugLog.d(TAG, "$filePath is not a image")
            return
        }
        // old size
        val curBmpWidth = bitmap.width
        val curBmpHeight = bitmap.height
        // new size
        val displayWidth =
            (if (isSubTheme) allDisplaySize.secondaryScreenWidth else allDisplaySize.mainScreenWidth).roundToInt()
        val displayHeight =
            (if (isSubTheme) allDisplaySize.secondaryScreenHeight else allDisplaySize.mainScreenHeight).roundToInt()
        // cal scale
        val xOffset: Float
        val yOffset: Float
        val scale: Float

        DebugLog.d(TAG, "scaleBitmap $curBmpWidth $curBmpHeight $displayWidth $displayHeight")

        // Compares aspect ratios by cross-multiplying. Example: a 1000x2000 image on a 1080x2400
        // screen gives 2,400,000 > 2,160,000, so scale = 2400/2000 = 1.2; the width becomes 1200
        // and xOffset = (1080-1200)/2 = -60, cropping 60 px from each side.
        if (curBmpWidth * displayHeight > displayWidth * curBmpHeight) {
            scale = displayHeight / curBmpHeight.toFloat()
            xOffset = (displayWidth - curBmpWidth * scale) * 0.5f
            yOffset = 0F
        } else {
            scale = displayWidth / curBmpWidth.toFloat()
            xOffset = 0F
            yOffset = (displayHeight - curBmpHeight * scale) * 0.5f
        }
        // create matrix and scale
        val matrixWithTranslation = Matrix()
        matrixWithTranslation.setScale(scale, scale)
        matrixWithTranslation.postTranslate(xOffset, yOffset)
        // The output has exactly the screen size and is written back as PNG over the original
        // path.
        val resizedBitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888)
        Canvas(resizedBitmap).apply {
            drawBitmap(
                bitmap,
                matrixWithTranslation,
                Paint(Paint.ANTI_ALIAS_FLAG)
            )
        }
        resizedBitmap.saveToFile(filePath, "image/png", null)
        DebugLog.d(TAG, "out filePath = $filePath")
    }

    /**
     * Outside the domestic market, first applies the theme's color style, using the cropped home
     * wallpaper when set and the full one otherwise. It then applies the theme, and marks it in
     * use and sets AOD settings only when that apply succeeds.
     */
    private suspend fun applyTheme(changedTheme: InspirationThemeData) {
        if (!SystemFeatureUtils.isDomestic()) {
            val systemColorTempType = changedTheme.systemColorTempType(
                ServiceProvider.getService(IThemeEditService::class.java)!!.displayBySuperWallpaper(changedTheme, context)
            )
            changedTheme.changeSystemColorChoose(
                ServiceProvider.getService(IThemeEditService::class.java)!!.displayBySuperWallpaper(changedTheme, context)
            )
            val colorStyle = changedTheme.inspirationTheme.colorStyle
            val fileUri = Uri.parse(
                if (changedTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop.isEmpty()) {
                    changedTheme.inspirationTheme.homeWallpaperStyle.homeWallpaper
                } else {
                    changedTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
                }
            )
            val uxDesignApplyParams = UxDesignHelper.ApplyParams(
                context,
                fileUri,
                systemColorTempType,
                colorStyle.category,
                colorStyle.selectIndex,
                colorStyle.twoTone,
                colorStyle.customColor,
                colorStyle.selfColor
            )
            DebugLog.d(TAG, "uxDesignApplyParams = $uxDesignApplyParams")
            UxDesignHelper.applyUxDesign(uxDesignApplyParams)
        } else {
            DebugLog.d(TAG, "systemIsDomestic !!")
        }
        // On failure the method returns at once, so the repository's in-use theme and the AOD
        // settings stay unchanged.
        val applySuccess =
            ServiceProvider.getService(IThemeEditService::class.java)!!.applyGeneratedTheme(context, changedTheme)
        if (!applySuccess) {
            return
        }
        DebugLog.d(TAG, "apply backup theme success theme = $changedTheme")
        changedTheme.id?.let {
            val inspirationThemeRepo =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            inspirationThemeRepo.updateInUseItem(it)
        }
        if (FeatureUtils.isAodSupported(context)) {
            ServiceProvider.getService(IThemeEditService::class.java)!!
                .setAodWallpaperSetting(
                    context,
                    changedTheme
                )
            ServiceProvider.getService(IThemeEditService::class.java)!!
                .setSettingAodClockModelHZ(
                    context,
                    changedTheme.inspirationTheme.aodStyle.aodType,
                    changedTheme.themeType
                )
        }
    }

    /**
     * 将备份目录下的文件复制到目标目录，子目录递归复制。
     */
    private fun copyThemeFolder(backPath: String, destinationDir: String) {
        // For a cloud source the folder is not listed; a file named fileList inside it gives one
        // relative path per line. An empty list stops the copy, and the fileList entry itself is
        // skipped.
        if (source == "CloudBackupRestore") {
            val dirPath = backPath + File.separator + "fileList"
            val fd = getFileDescriptor(dirPath)
            if (fd != null) {
                var inBr: InputStreamReader? = null
                try {
                    inBr = InputStreamReader(FileInputStream(fd), StandardCharsets.UTF_8)
                    val files = inBr.readLines().toMutableList()
                    if (files.isEmpty()) {
                        DebugLog.e(TAG, "restore cloud source , but backPath fileList is null")
                        return
                    }
                    for (file in files) {
                        if (file != "fileList") {
                            // The entry's path is resolved under the destination, and entries that
                            // end up outside it, for example through ".." segments, are skipped.
                            if (!isInsideDir(destinationDir, File(destinationDir + File.separator + file))) {
                                DebugLog.e(TAG, "skip fileList entry outside destination: $file")
                                continue
                            }
                            val filePath = backPath + File.separator + file
                            val filePathFd =
                                getFileDescriptor(filePath)
                            copyToNewDevice(
                                filePathFd,
                                destinationDir + File.separator + file
                            )
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.e(TAG, "fromJson error: ${e.message}")
                } finally {
                    try {
                        inBr?.close()
                    } catch (e: Exception) {
                        DebugLog.e(TAG, "close error: ${e.message}")
                    }
                }
            }
        } else {
            // For other sources the backup folder is walked. Files keep their last name segment,
            // and sub folders are copied recursively into a folder with the same name.
            listFiles(backPath).forEach {
                if (it.isFile) {
                    if (!it.path.isNullOrEmpty()) {
                        val backUpFd =
                            getFileDescriptor(it.path)
                        val wallpaperFilePath = destinationDir + File.separator + it.path!!.split(
                            File.separator
                        ).last()
                        copyToNewDevice(backUpFd, wallpaperFilePath)
                    }
                } else if (it.isFolder) {
                    if (!it.path.isNullOrEmpty()) {
                        copyThemeFolder(
                            it.path!!,
                            destinationDir + File.separator + it.path!!.split(File.separator).last()
                        )
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths and requires the base plus a separator as prefix. This way a
     * sibling such as theme_resource/12x does not count as inside theme_resource/12, and the base
     * folder itself does not count either.
     */
    private fun isInsideDir(baseDir: String, target: File): Boolean {
        val basePath = File(baseDir).canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Creates parent folders, replaces any existing file, and copies the descriptor's bytes; both
     * streams are closed by use.
     */
    private fun copyToNewDevice(backUpFd: FileDescriptor, wallpaperFilePath: String) {
        val wallpaperFile = File(wallpaperFilePath)
        wallpaperFile.parentFile?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        if (wallpaperFile.exists()) {
            wallpaperFile.delete()
        }
        wallpaperFile.createNewFile()
        FileInputStream(backUpFd).use { inputStream ->
            FileOutputStream(wallpaperFile).use {
                inputStream.copyTo(it)
            }
        }
    }

    /**
     * Restores a main theme and its optional sub theme with ids newId and newId + 1. It stores
     * both, updates the out-thumbnail link, and applies the main theme when it was in use. A
     * missing sub theme is logged, and the main theme is still restored.
     */
    internal suspend fun restorePadOrFold(
        mainTheme: InspirationThemeData,
        subTheme: InspirationThemeData?,
        newId: Int
    ): Boolean {
        if (subTheme == null) {
            DebugLog.e(TAG, "subTheme is null")
        }
        // The old id is taken from the second-to-last segment of the thumbnail path, as in
        // changeThemeData. Example: .../7/thumb.png gives "7".
        val oldMainId =
            mainTheme.thumbnail.split(File.separator).run {
                "${
                    if (TextUtils.isEmpty(getOrNull(size - 2))) mainTheme.id.toString() else
                        getOrNull(size - 2)
                }"
            }
        val oldSubId =
            subTheme?.thumbnail?.split(File.separator)?.run {
                "${
                    if (TextUtils.isEmpty(getOrNull(size - 2))) subTheme.id.toString() else
                        getOrNull(size - 2)
                }"
            }
        val newMainTheme = changeThemeData(mainTheme, newId)
        // The main theme is renumbered first so that changeIdMap already holds its id mapping when
        // the sub theme's parentThemeId is rewritten.
        val newSubTheme =
            if (subTheme == null) null else changeThemeData(subTheme, newId + 1, true)
        val isCopyMainOk = copyInspirationFile(newMainTheme, oldMainId.toString())
        val isCopySubOk =
            if (newSubTheme != null && !oldSubId.isNullOrEmpty())
                copyInspirationFile(newSubTheme, oldSubId, true) else
                true
        // Nothing is stored unless both copies report success. A sub theme without an old id
        // counts as copied.
        if (!isCopyMainOk || !isCopySubOk) {
            DebugLog.e(TAG, "copyInspirationFile id = ${mainTheme.id} error")
            return false
        }
        val inspirationThemeRepository =
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        inspirationThemeRepository.addBackupTheme(newMainTheme)

        // The sub theme is stored as a backup theme, and then the thumbnail link is set on the
        // parent id that changeThemeData mapped.
        newSubTheme?.run {
            inspirationThemeRepository.addBackupTheme(this)
            inspirationThemeRepository.updateThemeOutThumbnail(
                this.thumbnail,
                this.parentThemeId
            )
        }

        // Checks inUse on the backed-up main theme; the sub theme is never applied on its own.
        if (mainTheme.inUse) {
            applyTheme(newMainTheme)
        }
        return true
    }

    companion object {
        private const val TAG = "WallpaperRestorePlugin"
        private const val WALLPAPERS_DATABASE_JSON = "dataBase.json"
        private const val WALLPAPERS_JSON = "wallpapers.json"
        private const val THEMES_JSON = "themes.json"

        private const val WALLPAPER_BACKUP_FOLDER = "WallpaperBackupFolder"
        private const val WALLPAPER_FILE = "wallpaper_orig"
        private const val WALLPAPER_LOCK_FILE = "wallpaper_lock_orig"
        private const val SUB_WALLPAPER_FILE = "sub_wallpaper_orig"
        private const val SUB_WALLPAPER_LOCK_FILE = "sub_wallpaper_lock_orig"
        private const val DISPLAY_CATEGORY_ALL_INCLUDING_DISABLED: String =
            "android.hardware.display.category.ALL_INCLUDING_DISABLED"

        private const val DEFAULT_SCALE_COEFFICIENT = 0.5f

        /**
         * Upper limit on stored themes. getMaxCount and computeMaxCount keep the existing count
         * plus restored main themes within it.
         */
        private const val INSPIRATION_MAX_COUNT = 50
        private const val SINGLEDATAMAXID = 8
        private const val DOUBLEDATAMAXID = 15

        private const val TYPE_NORMAL = "normal"
        private const val TYPE_PAD = "pad"
        private const val TYPE_FLIP = "flip"
        private const val TYPE_FOLD = "fold"

        /**
         * Folder under filesDir that receives each restored theme's files, one sub folder per new
         * theme id.
         */
        private const val CACHE_DIR = "theme_resource"
    }
}
