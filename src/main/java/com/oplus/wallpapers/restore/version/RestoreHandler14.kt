/*
 * Restores backed-up wallpaper settings into a new inspiration theme and applies the wallpapers to
 * the system. buildBundle stores the settings map and reads the four wallpaper type codes. It
 * seeds a theme record from the theme in use, then overwrites its AOD style, timestamps, lock
 * widget and wallpaper styles from the backup. It then saves the theme and notifies System UI. A
 * main home code of 2 takes the live-wallpaper path, and a main home or lock code of 1 takes the
 * static-bitmap path; both paths share the type fields, the settings map, the lock clock settings
 * string and completeCount, which is returned in the bundle.
 */
package com.oplus.wallpapers.restore.version

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import com.oplus.wallpapers.DeviceType
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.restore.RestoreEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * Keeps per-restore state in mutable fields that buildBundle never resets. A second buildBundle
 * call on the same instance adds to the earlier completeCount, and it keeps any type code that the
 * new map lacks.
 */
class RestoreHandler14(
    val context: Context,
    private val wallpaperDeviceRestore: RestoreEnvironment,
    private val resourceSaver: ThemeResourceSaver,
) : VersionBundleBuilder {

    companion object {
        const val TAG = "RestoreHandler14"
    }

    private var wallpaperManager: WallpaperManager = WallpaperManager.getInstance(context)
    private var inspirationThemeRepo: InspirationThemeRepository =
        (ServiceProvider.getService(IDataService::class.java) as IDataService).inspirationThemeRepo
    private var inspirationThemeData = InspirationThemeData()
    /**
     * Type codes stay -1 when their key is absent. For the main codes, 1 selects the static-bitmap
     * path and 2 selects the live-wallpaper path; any other value restores nothing.
     */
    private var mainHomeWallpaperType = -1
    private var mainLockWallpaperType = -1
    private var subHomeWallpaperType = -1
    private var subLockWallpaperType = -1

    /**
     * Counts wallpapers applied for the main screen. Sub-theme restores never increment it, so
     * with main home and lock both restored (static or live) it ends at 2.
     */
    private var completeCount: Int = 0
    /**
     * Assigned first thing in buildBundle; every helper that reads it must run after that
     * assignment, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mWallpaperSettings: Map<String, String>
    /**
     * Loaded from PersonalConfig in buildBundle after buildThemeData, so it is still empty while
     * the theme is being seeded.
     */
    private var lockClockBackupSettings = ""

    /**
     * Returns an empty string when there is no current theme or it has no thumbnail; otherwise
     * returns a URI string for a copy of the thumbnail.
     */
    private fun getThumbnailUri(currentThemeData: InspirationThemeData?): String {
        if (currentThemeData == null) {
            LogUtils.error(TAG, "currentThumbnail is null")
            return ""
        }
        if (currentThemeData.thumbnail.isEmpty()) {
            LogUtils.error(TAG, "thumbnail is empty")
            return ""
        }
        // Copies the image behind the current theme's thumbnail URI through resourceSaver, and
        // returns a URI for the copied file rather than the original URI.
        val uri = Uri.parse(currentThemeData.thumbnail)
        val thumbnailPath = resourceSaver.copyBitmapByUri(uri)
        return (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getUriForFile(
            context,
            thumbnailPath
        )
    }

    /**
     * Runs only when the main home code is 2. It looks up the backed-up live wallpaper component
     * and rejects it unless its service resolves, its metadata sets allowBackup, and a built-in
     * thumbnail can be loaded. It then fills the theme's styles and thumbnail with type 3 and
     * applies the live wallpaper.
     */
    private fun restoreDynamicWallpaper(
        backupThemeData: InspirationThemeData,
        isSubTheme: Boolean,
    ) {
        LogUtils.debug(TAG, "getDynamicWallpaperStyle $isSubTheme $mainHomeWallpaperType")
        // 如果恢复的是动态壁纸
        if (mainHomeWallpaperType == 2) {
            val wallpaperSettingNameMain: String
            val wallpaperSettingNameSub: String
            // In the fold-only device state, main and sub read separate keys. Otherwise both read
            // "main_dynamic_wallpaper", so a sub-theme call restores the same component as the
            // main call.
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                wallpaperSettingNameMain = "main_dynamic_wallpaper"
                wallpaperSettingNameSub = "sub_dynamic_wallpaper"
            } else {
                wallpaperSettingNameMain = "main_dynamic_wallpaper"
                wallpaperSettingNameSub = "main_dynamic_wallpaper"
            }

            val wallpaperStr =
                if (isSubTheme) mWallpaperSettings[wallpaperSettingNameSub]
                else mWallpaperSettings[wallpaperSettingNameMain]

            if (wallpaperStr != null) {
                LogUtils.debug(TAG, "getDynamicWallpaperStyle forEach $wallpaperStr")
                if (wallpaperStr.isEmpty()) {
                    LogUtils.error(TAG, "getDynamicWallpaperStyle wrong empty component name")
                    return
                }
                val component: ComponentName? = ComponentName.unflattenFromString(wallpaperStr)
                val pm: PackageManager = context.packageManager
                val probe = Intent(WallpaperService.SERVICE_INTERFACE)
                probe.component = component
                val resolveInfo = pm.resolveService(
                    probe,
                    PackageManager.GET_META_DATA
                )
                // A missing service is only logged here. The return waits until the bitmap load
                // has also run, so both failures can appear in the log.
                if (resolveInfo == null) {
                    LogUtils.error(TAG, "resolveInfo is null")
                }

                // 获取壁纸信息
                val wallpaperBitmap = loadLiveWallpaperBitmap(wallpaperStr)
                if (wallpaperBitmap == null) {
                    LogUtils.error(TAG, "$wallpaperStr wallpaperBitmap is null")
                }
                // All three checks must pass before anything is saved or applied. Without
                // resolution, allowBackup or a thumbnail, the theme keeps the styles seeded in
                // buildThemeData.
                if (resolveInfo == null || !resolveInfo.serviceInfo.metaData.getBoolean("allowBackup") || wallpaperBitmap == null) {
                    return
                }

                // 保存主题数据
                if (mainLockWallpaperType == 2) {
                    // 锁屏是动态壁纸, 桌面是动态壁纸
                    backupThemeData.inspirationTheme.lockWallpaperStyle =
                        (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService)
                        .getLockWallpaperStyleForBackup(context, resourceSaver, 3, wallpaperBitmap, wallpaperStr)!!
                    // Runs after the lock style is set and before the thumbnail, so the clock
                    // style data is stored with the lock style that the thumbnail shows.
                    restoreLockClockSettings(backupThemeData)
                    // Phones and other non-pad, non-fold devices use the default mainScreen
                    // argument. A pad or fold device with the system folding open and a main theme
                    // does the same. Every other case passes mainScreen = !isSubTheme.
                    backupThemeData.thumbnail =
                        (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getUriForFile(
                            context,
                            if (wallpaperDeviceRestore.getDeviceType() != DeviceType.PAD &&
                                wallpaperDeviceRestore.getDeviceType() != DeviceType.FOLD
                            ) {
                                (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getThemeThumbnail(
                                    context, resourceSaver, wallpaperBitmap,
                                    styledata = lockClockBackupSettings
                                )
                            } else if (DisplayUtils.isSystemFoldingOpen(context) && !isSubTheme) {
                                (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getThemeThumbnail(
                                    context, resourceSaver, wallpaperBitmap,
                                    styledata = lockClockBackupSettings
                                )
                            } else {
                                (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getThemeThumbnail(
                                    context, resourceSaver, wallpaperBitmap,
                                    mainScreen = !isSubTheme, styledata = lockClockBackupSettings
                                )
                            }
                        )
                    if (!isSubTheme) {
                        completeCount++
                    }
                }
                // The home style is set whenever the checks above pass, even when the lock is not
                // live. In that case a lock code of 1 is still restored by restoreStaticWallpaper.
                backupThemeData.inspirationTheme.homeWallpaperStyle =
                    (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getHomeWallpaperStyleForBackup(context, resourceSaver, 3, wallpaperBitmap, wallpaperStr)!!

                if (!isSubTheme) {
                    completeCount++
                }

                // 应用动态壁纸
                applyLiveWallpaper(component, isSubTheme)
            }
        }
    }

    /**
     * Handles codes of 1 separately for home and lock. Each part reads the original image from the
     * module directory (with a sub_ prefix for sub themes), stores a type 2 style, and sets the
     * bitmap on the system.
     */
    private fun restoreStaticWallpaper(backupThemeData: InspirationThemeData, isSubTheme: Boolean) {
        // 如果恢复的是静态壁纸
        if (mainHomeWallpaperType == 1) {
            // 取出桌面图片解析设置给系统
            val path = wallpaperDeviceRestore.getModuleName() + File.separator +
                (if (isSubTheme) "sub_wallpaper_orig" else "wallpaper_orig")
            // A missing or undecodable file yields null, and the home restore is then skipped
            // without a log entry.
            val wallpaperBitmap = BitmapFactory.decodeFileDescriptor(wallpaperDeviceRestore.openFileDescriptor(path))
            if (wallpaperBitmap != null) {

                // 保存主题数据
                backupThemeData.inspirationTheme.homeWallpaperStyle =
                    (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getHomeWallpaperStyleForBackup(context, resourceSaver, 2, wallpaperBitmap)!!

                //设置桌面壁纸
                val flags = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    // In the fold-only state a 16 or 32 bit is added: a main theme gives
                    // FLAG_SYSTEM (1) | 16 = 17, and a sub theme gives 1 | 32 = 33.
                    WallpaperManager.FLAG_SYSTEM or if (isSubTheme) 32 else 16
                } else {
                    WallpaperManager.FLAG_SYSTEM
                }
                // A null crop hint uses the whole bitmap, and true marks the wallpaper as allowed
                // for backup.
                wallpaperManager.setBitmap(wallpaperBitmap, null, true, flags)
                if (!isSubTheme) {
                    completeCount++
                }
            }
        }

        // 如果恢复的是静态壁纸
        if (mainLockWallpaperType == 1) {
            // 取出锁屏图片解析设置给系统
            val path = wallpaperDeviceRestore.getModuleName() + File.separator +
                (if (isSubTheme) "sub_wallpaper_lock_orig" else "wallpaper_lock_orig")
            // Same decode as for home; a null bitmap skips the lock style, thumbnail and
            // setBitmap.
            val wallpaperBitmap = BitmapFactory.decodeFileDescriptor(wallpaperDeviceRestore.openFileDescriptor(path))

            if (wallpaperBitmap != null) {
                // 保存主题数据
                backupThemeData.inspirationTheme.lockWallpaperStyle =
                    (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getLockWallpaperStyleForBackup(context, resourceSaver, 2, wallpaperBitmap)!!

                // The thumbnail below reads lockClockBackupSettings directly, and
                // restoreLockClockSettings does not clear that field, only the stored key.
                restoreLockClockSettings(backupThemeData)
                backupThemeData.thumbnail =
                    (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getUriForFile(
                        context,
                        (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getThemeThumbnail(
                            context, resourceSaver, wallpaperBitmap, mainScreen = !isSubTheme,
                            styledata = lockClockBackupSettings
                        )
                    )

                //设置锁屏壁纸
                val flags = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    // Fold-only example: main gives FLAG_LOCK (2) | 16 = 18, and sub gives 2 | 32
                    // = 34.
                    WallpaperManager.FLAG_LOCK or if (isSubTheme) 32 else 16
                } else {
                    WallpaperManager.FLAG_LOCK
                }
                wallpaperManager.setBitmap(wallpaperBitmap, null, true, flags)
                if (!isSubTheme) {
                    completeCount++
                }
            }
            // Called whenever the lock code is 1, even when the lock image failed to decode.
            WallpaperUtils.closePictorialAutoPlay(context)
        }
    }

    /**
     * Returns the thumbnail of a built-in live wallpaper matched by its flattened component
     * string. It returns null when the wallpaper is not built in or has no thumbnail.
     */
    private fun loadLiveWallpaperBitmap(wallpaperStr: String): Bitmap? {
        val iDataService = ServiceProvider.getService(IDataService::class.java) as IDataService
        val wallpaperInfo = iDataService.builtInLiveWallpaperRepo.getWallpaperInfoByComponentName(wallpaperStr)
        if (wallpaperInfo != null) {
            val drawable = wallpaperInfo.loadThumbnail(context.packageManager)
            if (drawable != null) {
                return BitmapUtils2.drawableToBitmap(drawable)
            }
        }
        return null
    }

    /**
     * Mutates and returns the same object. It assigns a fresh id, theme type 0 and rank 2, and
     * copies the current theme's lock and home styles, falling back to empty styles when there is
     * no current theme.
     */
    private suspend fun buildThemeData(backupThemeData: InspirationThemeData): InspirationThemeData {
        val currentUseTheme = inspirationThemeRepo.getCurrentUseTheme()
        backupThemeData.id =
            resourceSaver.getThemeId()
        backupThemeData.themeType = 0
        backupThemeData.rank = 2
        backupThemeData.inspirationTheme.aodStyle = (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getAodWallpaperStyle(context, resourceSaver)!!
        backupThemeData.inspirationTheme.aodStyle.aodType = 10
        backupThemeData.inspirationTheme.lockWallpaperStyle = currentUseTheme?.inspirationTheme?.lockWallpaperStyle ?: LockWallpaperStyle()
        backupThemeData.inspirationTheme.homeWallpaperStyle = currentUseTheme?.inspirationTheme?.homeWallpaperStyle ?: HomeWallpaperStyle()
        backupThemeData.thumbnail = getThumbnailUri(currentUseTheme)
        // The lock widget is copied only from themes of type 0 or 2. restoreNotPadOrFoldFrom14
        // later assigns a new LockWidget, which replaces this value.
        if (currentUseTheme?.themeType == 0 ||
            currentUseTheme?.themeType == 2) {
            backupThemeData.inspirationTheme.lockWidget = currentUseTheme.inspirationTheme.lockWidget
        }
        return backupThemeData
    }

    /**
     * A non-numeric value makes toInt throw NumberFormatException. That happens outside the try in
     * restoreNotPadOrFoldFrom14, so the exception leaves buildBundle.
     */
    private fun parseWallpaperTypes() {
        mWallpaperSettings["MAIN_HOME_WALLPAPER_TYPE"]?.let {
            mainHomeWallpaperType = it.toInt()
        }
        mWallpaperSettings["MAIN_LOCK_WALLPAPER_TYPE"]?.let {
            mainLockWallpaperType = it.toInt()
        }
        mWallpaperSettings["SUB_HOME_WALLPAPER_TYPE"]?.let {
            subHomeWallpaperType = it.toInt()
        }
        mWallpaperSettings["SUB_LOCK_WALLPAPER_TYPE"]?.let {
            subLockWallpaperType = it.toInt()
        }
    }

    /**
     * Overwrites the seeded AOD style, timestamps and lock widget, then runs the live path before
     * the static path. Any exception, including one from a service returning null under !!, is
     * logged and ends the remaining steps.
     */
    private suspend fun restoreNotPadOrFoldFrom14(backupThemeData: InspirationThemeData, isSubTheme: Boolean = false) {
        try {
            // 保存aod状态
            backupThemeData.inspirationTheme.aodStyle = (ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService).getAodWallpaperStyle(context, resourceSaver)!!
            backupThemeData.inspirationTheme.aodStyle.aodType = 10
            // One timestamp is used for both fields, so a restored theme starts with createTime
            // equal to updateTime.
            val timeStamp = System.currentTimeMillis()
            backupThemeData.createTime = timeStamp
            backupThemeData.updateTime = timeStamp
            // The preset is chosen by comparing the system brand string. Both presets name the
            // same clock package and differ only in the clock style fields.
            backupThemeData.inspirationTheme.lockWidget =
                LockWidget(
                    if (DeviceUtils.getSystemExtBrand() == "oneplus")
                        "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600,\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                    else
                        "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
                )

            // Both calls test the same main codes, so home uses either the live or the static
            // path. A live home with a static lock runs both, and the count reaches 2.
            restoreDynamicWallpaper(backupThemeData, isSubTheme)
            restoreStaticWallpaper(backupThemeData, isSubTheme)

            (ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService).setAodWallpaperSetting(context, backupThemeData)
        } catch (e: Exception) {
            // Swallowed, so buildBundle still saves whatever fields were set before the failure.
            LogUtils.error(TAG, "restoreData error: ${e.message}")
        }
    }

    /**
     * Builds the flags and applies the component. The lock is included only when the lock code is
     * also 2.
     */
    private fun applyLiveWallpaper(
        component: ComponentName?, isSubTheme: Boolean,
    ) {
        // Example: lock code 2, fold-only state, main theme gives 1 | 2 | 16 = 19. Lock code 1 on
        // a non-fold device gives just 1.
        var flags: Int = WallpaperManager.FLAG_SYSTEM
        if (mainLockWallpaperType == 2) {
            // 锁屏也是动态壁纸时同时设置锁屏
            flags = flags or WallpaperManager.FLAG_LOCK
        }
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            flags = flags or if (isSubTheme) 32 else 16
        }
        LogUtils.debug(TAG, "mMainLockWallpaperType = $mainLockWallpaperType , isSubTheme = $isSubTheme , $component")
        // The two calls differ only in the reason string passed along with the flags.
        if (mainLockWallpaperType == 2) {
            WallpaperUtils.applyLiveWallpaper(context, component, flags, "WallpaperRestorePlugin DYNAMIC_WALLPAPER")
        } else {
            WallpaperUtils.applyLiveWallpaper(context, component, flags, "WallpaperRestorePlugin !DYNAMIC_WALLPAPER")
        }
    }

    /**
     * With stored clock settings, it writes them into the lock widget's style data and clears the
     * stored string, so later reads of the key return empty. With none stored, it records the
     * lock-wallpaper flag instead.
     */
    private fun restoreLockClockSettings(backupThemeData: InspirationThemeData) {
        if (lockClockBackupSettings.isNotEmpty()) {
            backupThemeData.inspirationTheme.lockWidget.styleData = (
                lockClockBackupSettings
            )
            PersonalConfig.getInstance(context)
                .putString("key_lock_clock_backup_settings", "")
        } else {
            PersonalConfig.getInstance(context)
                .putBoolean("key_lock_wallpaper_backuped", true)
        }
    }

    /**
     * Blocks the caller for the whole restore. The returned bundle carries only the count of
     * main-screen wallpapers applied.
     */
    override fun buildBundle(settings: Map<String, String>): Bundle {
        mWallpaperSettings = settings
        LogUtils.debug(TAG, "on restoreData")
        // runBlocking lets the suspend repository and helper calls run from this non-suspending
        // override by blocking the calling thread.
        runBlocking {
            val tempThemeData = InspirationThemeData()
            parseWallpaperTypes()
            // Its return value is ignored because it fills tempThemeData in place. It must run
            // after parseWallpaperTypes only for ordering consistency, since it reads no type
            // codes.
            buildThemeData(tempThemeData)
            // 过去备份的锁屏设置
            lockClockBackupSettings = PersonalConfig.getInstance(context)
                .getString("key_lock_clock_backup_settings", "")
            LogUtils.debug(TAG, "mLockClockBackupSettings: $lockClockBackupSettings")
            LogUtils.debug(TAG, "restore not fold devices data")
            restoreNotPadOrFoldFrom14(tempThemeData)
            // Runs even when restoreNotPadOrFoldFrom14 caught an error, so a partly filled theme
            // can be added.
            inspirationThemeRepo.addTheme(tempThemeData)

            (ServiceProvider.getService(IApplyThemeService::class.java) as IApplyThemeService).notifySystemUi(
                context,
                tempThemeData,
                null,
                true
            )
        }
        // completeCount is read after runBlocking returns, so it includes every increment made
        // during the restore.
        return Bundle().apply {
            putInt("complete_count", completeCount)
        }
    }
}
