/*
 * Serves call() requests from other apps about the current inspiration theme: AOD and desktop
 * thumbnails, theme-store applies and trial restores, system colours, lock clock backups and
 * third-party wallpaper entries. call() rejects requests that have no context or no calling
 * package, then callMethod dispatches on the method name; most branches either block with
 * runBlocking or launch into mScope and return at once. Theme-store applies go through
 * getThemeByStore, which holds mutex while applyTheme fans out parallel jobs for the home, lock,
 * thumbnail and AOD styles and joins them before saving. applyWhichWallpaper is shared state that
 * selects home, lock or both when third-party entries are generated. Results are stored through
 * the inspiration theme repository, and files are exposed as FileProvider URIs with per-package
 * read grants.
 */
package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import android.content.Intent
import android.provider.Settings
import androidx.core.net.toUri
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.content.Context
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.service.IDataService
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.net.Uri
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils
import kotlin.Pair
import org.json.JSONException
import org.json.JSONObject
import com.oplus.uxdesign.IPermissionCallback
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import kotlinx.coroutines.sync.withLock
import androidx.core.content.FileProvider
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import kotlinx.coroutines.joinAll
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import android.text.TextUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.core.util.ThemeStoreAuthorities
import android.content.ContentValues
import android.database.Cursor
import android.graphics.BitmapFactory
import com.oplus.wallpapers.core.data.ThemeResourceSaver as ThemeSaver
import com.oplus.theme.AODCreatorThemeUtil
import com.oplus.theme.ResManager
import com.oplus.theme.ResourceTypeConstants
import com.oplus.wallpapers.rely.utils.BitmapUtils

class InspirationThemeProvider : ContentProvider() {
    /**
     * Resolved on first access, not at provider creation; the `!!` throws at that point if no
     * IDataService is registered with ServiceProvider.
     */
    internal val inspirationThemeRepository: InspirationThemeRepository by lazy { ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. The empty
     * CoroutineExceptionHandler swallows every uncaught exception from launch, so a crash inside a
     * launched apply ends that job with no log and no result.
     */
    var mScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

    /**
     * Held for the whole theme-store apply in getThemeByStore, so two store calls cannot both read
     * the same current theme and then add or update rows from it at the same time.
     */
    internal val mutex = Mutex()

    /**
     * Starts at -1 (APPLY_KEEP_UNCHANGED). Values 1, 2 and 3 match APPLY_HOME_WALLPAPER,
     * APPLY_LOCK_WALLPAPER and APPLY_HOME_LOCK_WALLPAPER; addThirdPartyWallpaper matches the same
     * numbers as literals. With any other value generateThirdPartyWallpaperThemeData leaves the
     * theme data unchanged.
     */
    internal var applyWhichWallpaper: Int = -1

    /**
     * Method names that callMethod dispatches on, and bundle keys. Several constants share the
     * same text, and callMethod mixes these constants with string literals of identical text, so
     * changing one constant does not rename the method or key everywhere it is matched.
     */
    companion object {
        private const val BUNDLE_THUMBNAIL_FILE_URI = "thumbnail_file_uri"
        private const val BUNDLE_THUMBNAIL_ASSERT_NAME = "thumbnail_asset_name"
        //since API 34
        private const val SDK_VISION_34 = 34
        //apply which wallpaper key
        private const val APPLY_THEME_TYPE = "apply_theme_type"
        private const val KEY_TYPE = "type"
        private const val KEY_HOMEIMGEURI = "live_wallpaper_image"
        private const val KEY_LOCKIMGEURI = "image"
        private const val KEY_AOD_PIC_URL = "aod_pic_url"
        private const val KEY_ISWALLPAPER = "isWallpaper"
        private const val KEY_ISLOCK = "isLock"
        private const val KEY_JUMPACTION = "jumpAction"
        private const val KEY_UX_EXTRA_BUNDLE = "extra_bundle"
        private const val KEY_MASTERID = "masterId"
        //aod run
        private const val KEY_AOD_FROM_THEME_STORE = "aodFromThemeStore"
        // Theme Keys
        private const val KEY_UUID = "uuid"
        private const val KEY_ISTRIAL = "isTrial"
        private const val KEY_CURRENT_NOT_TRIAL_THEME = "current_not_trial_theme"
        private const val KEY_ISTRIAL_END = "isTrialRecover"
        private const val KEY_INSPIRATIONAL_THEME_RECOVER = "inspirationalThemeRecover"
        private const val KEY_CUSTOMTHEMEPATH = "customThemePath"
        private const val KEY_PERMISSION_REVOKE = "permission_revoke"
        private const val KEY_APPLY_TYPE = "apply_type"
        private const val KEY_LOCK_TEMPLATE_TYPE = "lock_template_type"
        private const val KEY_APPLY_TYPE_THEME = "theme"
        private const val KEY_APPLY_TYPE_DEFAULT_THEME = "default_theme"
        private const val KEY_APPLY_TYPE_LIVEPAPER = "livepaper"
        private const val KEY_APPLY_TYPE_INTERACTIVE_DESK = "interactive_desk"
        private const val KEY_APPLY_TYPE_CUSTOMMADE_THEME = "custom_theme"//定制壁纸
        private const val KEY_APPLY_TYPE_CANCEL_INTERACTIVE_DESK = "cancel_interactive_desk"
        private const val KEY_IS_TRIAL_END_AND_RECOVER_DEFAULT = "isTrialEndAndRecoverDefault"
        private const val KEY_IS_ONE_SHOT_THEME = "isOneShotTheme"
        //AOD
        private const val AOD_PACKAGE_NAME = "com.oplus.aod"
        private const val AOD_TYPE = "aodType"
        private const val AOD_CHANGE_TYPE = "aod_change_type"
        private const val AOD_ID = "aodId"
        private const val AOD_URL = "aodUrl"
        private const val AOD_NOTIFY_PORTRAIT_WALLPAPER = "aod_notify_portrait_wallpaper"
        private const val SET_CURRENT_AOD_DATA = "set_current_aod_data"
        private const val GET_THEME_MODEL = "get_theme_model"
        private const val METHOD_GET_CURRENT_AOD_DATA = "get_current_aod_data"
        private const val METHOD_GET_CURRENT_DESKTOP_THUMBNAIL = "get_desktop_thumbnail"
        private const val METHOD_REVOKE_DESKTOP_THUMBNAIL_PERMISSION =
            "revoke_desktop_thumbnail_permission"
        private const val ON_THIRD_WALLPAPER_APPLIED = "on_third_wallpaper_applied"
        private const val CHANGE_AOD_TYPE = "change_aod_type"
        private const val METHOD_THEMESTORE_APPLY_THEME = "themestore_apply_theme"
        private const val METHOD_GET_THEME_BY_THEMESTORE = "queryInspirationalThemeInfo"
        private const val METHOD_GET_PREVIEW_BY_THEMESTORE = "queryResPreviewImage"
        private const val METHOD_GET_LAST_THEME_INFO_BEFORE_TRIAL = "get_last_theme_info_before_trial"
        private const val METHOD_UPDATE_SYSTEM_COLOR = "update_system_color"
        private const val SELF_COLOR_KEY = "self_color_key"
        private const val TWO_TONE_KEY = "two_tone_key"
        private const val CUSTOM_COLOR_KEY = "custom_color_key"
        private const val CATEGORY_KEY = "category_key"
        private const val INDEX_KEY = "index_key"
        private const val METHOD_STATISTIC_STYLE_INFO = "statistic_style_info"
        private const val METHOD_REMOVE_PERMISSION = "revoke_permission"
        private const val METHOD_SUPPORT_VIDEO_WALLPAPER = "support_video_wallpaper"
        /**
         * LockClock backup settings
         */
        private const val LOCK_CLOCK_BACKUP_SETTINGS = "lock_clock_backup_settings"
        private const val RESET_CODE = "reset_code"
        private const val RESET_SUCCESS = "success"
        private const val RESULT_KEY_VIDEO_WALLPAPER_PARAM = "video_wallpaper_param"
        private const val RESULT_KEY_SUPPORT_VIDEO_WALLPAPER = "video_wallpaper_result"
        private const val TAG = "InspirationThemeProvider"
        /**
         * Public counterparts of some private names above, with the same string values; callMethod
         * matches on these public ones for several branches.
         */
        const val SUPPORT_VIDEO_WALLPAPER: String = "support_video_wallpaper"
        const val REVOKE_PERMISSION: String = "revoke_permission"
        const val THEME_STORE_APPLY_THEME: String = "themestore_apply_theme"
        const val GET_CURRENT_AOD_DATA: String = "get_current_aod_data"
        const val GET_DESKTOP_THUMBNAIL: String = "get_desktop_thumbnail"
        const val BUNDLE_DESKTOP_FILE_URI: String = "thumbnail_file_uri"
        const val REVOKE_DESKTOP_THUMBNAIL_PERMISSION: String = "revoke_desktop_thumbnail_permission"
        const val AOD_FULLSCREEN_TIME_THUMBNAIL: String = "aodFullscreenTimeThumbnail"
        const val AOD_FULLSCREEN_INSPIRATION_TIME_THUMBNAIL: String = "aodFullscreenInspirationTimeThumbnail"
        const val AOD_INSPIRATION_TIME_THUMBNAIL: String = "aodInspirationTimeThumbnail"
        const val DESKTOP_THUMBNAIL_ASSET_NAME: String = "thumbnail_asset_name"
        const val DESK_TOP_THUMBNAIL: String = "deskTopThumbnail"
        const val KEY_LOCK_CLOCK_BACKUP_SETTINGS: String = "lock_clock_backup_settings"
        private const val CHANGE_AOD_TYPE_KEY = "oplus_dynamic_wallpaper_aod_type"
        /**
         * applyWhichWallpaper 的取值
         */
        internal const val APPLY_HOME_WALLPAPER = 1
        internal const val APPLY_LOCK_WALLPAPER = 2
        internal const val APPLY_HOME_LOCK_WALLPAPER = 3
        private const val APPLY_KEEP_UNCHANGED = -1
        /**
         * Meta-data key read from the live wallpaper's service info in getThemeFormAodPortrait;
         * when it is absent the AOD portrait bundle stays empty.
         */
        private const val LIVE_WALLPAPER_THUMBNAILURI_FROM_META_DATA = "thumbnail_uri"
        /**
         * Compared with themeTypeByFrom in isRestoreDefaultWallpaperTheme; getThemeByStore uses
         * the same text as a literal.
         */
        private const val KEY_CURRENT_CLASSIC_TILE = "ClassicTheme"
        /**
         * Compared with the nullable isLock in isRestoreDefaultWallpaperTheme, so a null isLock
         * never matches.
         */
        private const val LOCK_MODE = true
        /**
         * Settings.System key that holds the id of the last theme that was not a store trial.
         * saveLastTheme and the get_last_theme_info_before_trial branch write it; recoverLastTheme
         * and reductionLastTheme read it with -1 as the default.
         */
        private const val SETTINGS_CURRENT_NOT_TRIAL_THEME = "current_not_trial_theme"
        private const val PREVIEW_HOME_IMAGE = "live_wallpaper_image"
        private const val PREVIEW_HOME_LOCK_IMAGE = "image"
        private const val PREVIEW_HOME_LOCK_IMAGE_ALT = "live_wallpaper_image"
        private const val METHOD_PREVIEW_HOME_LOCK_IMAGE = "queryResPreviewImage"
        private const val METHOD_INSPIRATION_THEME = "queryInspirationalThemeInfo"
        private const val RESULT = "result"
        private const val IMAGE = "image"
        private const val JUMP_ACTION = "jumpAction"
    }

    // Copies the current theme data into new third-party theme entries for the pad, fold and
    // default device layouts and saves them.
    internal suspend fun addThirdPartyWallpaper(
        extras: Bundle?,
        folderId: Int,
        currentThemeData: InspirationThemeData,
        subCurrentThemeData: InspirationThemeData?
    ) {

        // The entry starts as a parcel copy, so later edits never touch currentThemeData. It takes
        // folderId as its id, now as both timestamps, and from = 8, the value given to every
        // third-party entry in this file.
        val thirdPartyThemeData = ParcelableUtils.copyParcelable(currentThemeData)
        val now = System.currentTimeMillis()
        thirdPartyThemeData.id = folderId
        thirdPartyThemeData.createTime = now
        thirdPartyThemeData.updateTime = now
        thirdPartyThemeData.inUse = true
        thirdPartyThemeData.from = 8

        // On a pad each case saves two rows: a main row with id folderId and a child with id
        // folderId + 1, parentThemeId folderId and inUse false. With folderId 40 the rows are 40
        // and 41 (parent 40). Any other applyWhichWallpaper value saves nothing, and the early
        // return skips the phone path below.
        if (DisplayUtils.isPadDevice()) {
            when (applyWhichWallpaper) {
                // Case 1 is APPLY_HOME_WALLPAPER. The current theme's files are copied into the
                // new folder first, so the generated home style sits next to the existing lock
                // files, and the paths in the copy are rewritten to the new id.
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    // 生成第三方的theme数据
                    generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
                    thirdPartyThemeData.inUse = true
                    val mainDark = ParcelableUtils.copyParcelable(thirdPartyThemeData)
                    mainDark.id = folderId + 1
                    mainDark.parentThemeId = folderId
                    mainDark.inUse = false
                    // The main row is added with the default second argument and the child with
                    // false. getThemeByStore uses the same pairing for its main and linked rows.
                    inspirationThemeRepository.addTheme(thirdPartyThemeData)
                    inspirationThemeRepository.addTheme(mainDark, false)
                }

                2 -> {
                    // Case 2 changes the lock screen and also forces themeType to 0 before the
                    // child copy is taken, so both rows carry it.
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    // 生成第三方的theme数据
                    generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
                    thirdPartyThemeData.inUse = true
                    thirdPartyThemeData.themeType = 0
                    val homeDark = ParcelableUtils.copyParcelable(thirdPartyThemeData)
                    homeDark.id = folderId + 1
                    homeDark.parentThemeId = folderId
                    homeDark.inUse = false
                    inspirationThemeRepository.addTheme(thirdPartyThemeData)
                    inspirationThemeRepository.addTheme(homeDark, false)
                }

                // Case 3 does not copy the current theme. The generator builds a fresh main and
                // sub pair for folderId, and this branch then stamps ids, times, from and inUse on
                // each half.
                3 -> {
                    val padWallpaper = WallpaperThemeDataGenerator.generatePadThemeDataPair(
                        requireContext(),
                        folderId
                    )
                    val mainThemeData = padWallpaper.first
                    val subThemeData = padWallpaper.second
                    mainThemeData.let { mainTheme ->
                        mainTheme.id = folderId
                        mainTheme.createTime = now
                        mainTheme.updateTime = now
                        mainTheme.inUse = true
                        mainTheme.from = 8
                        inspirationThemeRepository.addTheme(mainTheme)
                    }

                    subThemeData.let { subTheme ->
                        subTheme.id = folderId + 1
                        subTheme.createTime = now
                        subTheme.updateTime = now
                        // mainThemeData.id was just set to folderId, so the parent is folderId.
                        // getNextId is only reached if that id were null.
                        subTheme.parentThemeId =
                            mainThemeData.id
                                ?: inspirationThemeRepository.getNextId()
                        subTheme.from = 8
                        subTheme.inUse = false
                        inspirationThemeRepository.addTheme(subTheme, false)
                    }
                }
            }
            return
        } else if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
            // On a fold-only device a sub-screen theme with an id is required. The checks,
            // including the DEVICE_TYPE check below, all run before any file is copied or any row
            // is written, so a failed check leaves storage untouched.
            if (thirdPartyThemeData.id == null) {
                LogUtils.warn("InspirationThemeProvider", "wrong number $thirdPartyThemeData")
                return
            }
            if (subCurrentThemeData?.id == null) {
                LogUtils.warn("InspirationThemeProvider", "subCurrentThemeData is null")
                return
            }
            val subThirdPartyThemeData = ParcelableUtils.copyParcelable(subCurrentThemeData)
            subThirdPartyThemeData.id = thirdPartyThemeData.id?.plus(1)
            subThirdPartyThemeData.createTime = now
            subThirdPartyThemeData.updateTime = now
            subThirdPartyThemeData.inUse = false
            subThirdPartyThemeData.from = 8
            // A missing DEVICE_TYPE reads as 0 through getInt, so it is rejected together with
            // every value other than 16, 32 and 48.
            val deviceType = extras?.getInt("DEVICE_TYPE") ?: -1
            if (deviceType != 16
                && deviceType != 32
                && deviceType != 48
            ) {
                LogUtils.info("InspirationThemeProvider", "wrong number deviceType $deviceType")
                return
            }
            // Only cases 1 and 2 copy files, for both screens. Case 3 relies entirely on the
            // styles generated next.
            when (applyWhichWallpaper) {
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    copyLockWallpaperFiles(subCurrentThemeData, subThirdPartyThemeData)
                }

                2 -> {
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                    copyHomeWallpaperFiles(subCurrentThemeData, subThirdPartyThemeData)
                }
            }
            // 生成第三方的theme数据
            generateThirdPartyWallpaperThemeData(thirdPartyThemeData, true)
            generateThirdPartyWallpaperThemeData(subThirdPartyThemeData, false)

            // When the lock screen changes, the main row carries both previews: thumbnail comes
            // from the main screen's generated lock thumbnail and outThumbnail from the sub
            // screen's.
            if (applyWhichWallpaper == 2 || applyWhichWallpaper == 3) {
                thirdPartyThemeData.thumbnail =
                    thirdPartyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
                thirdPartyThemeData.outThumbnail =
                    subThirdPartyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
            }

            thirdPartyThemeData.inUse = true
            // Links the sub row to the main one after generation. With main id 40 the sub gets id
            // 41 and parentThemeId 40, and only the main row is in use.
            subThirdPartyThemeData.id = thirdPartyThemeData.id!! + 1
            subThirdPartyThemeData.parentThemeId = thirdPartyThemeData.id!!
            subThirdPartyThemeData.inUse = false

            inspirationThemeRepository.addTheme(thirdPartyThemeData)
            inspirationThemeRepository.addTheme(subThirdPartyThemeData, false)
        } else {
            // On other devices a single row is saved. Case 3 copies no files and relies on
            // generation alone.
            when (applyWhichWallpaper) {
                1 -> {
                    copyLockWallpaperFiles(currentThemeData, thirdPartyThemeData)
                }

                2 -> {
                    copyHomeWallpaperFiles(currentThemeData, thirdPartyThemeData)
                }
            }
            // 生成第三方的theme数据
            generateThirdPartyWallpaperThemeData(thirdPartyThemeData)
            inspirationThemeRepository.addTheme(thirdPartyThemeData)
        }
    }

    /**
     * Returns the bundle for the requested method, or null. Branches that work asynchronously
     * return before their coroutine finishes, and unknown names are only logged.
     */
    private fun callMethod(method: String, arg: String?, extras: Bundle?): Bundle? {
        var bundle: Bundle? = null
        when (method) {
            "get_last_theme_info_before_trial" -> {
                // Until the application context exists, the answer is type=false and the
                // repository is not touched.
                if (!AbsWallpapersApp.hasAppContext()) {
                    AppLogger.i(TAG, "get_last_theme_info_before_trial WallpapersApp not init")
                    return Bundle().apply { putBoolean("type", false) }
                }
                // Decides whether the theme to go back to is an inspiration theme. With no current
                // theme, or with a current store trial, it looks at the saved last non-trial
                // theme. Otherwise it looks at the current theme and, if that is an inspiration
                // theme, saves its id as the new last non-trial theme.
                return runBlocking {
                    val currentUseTheme = getInspirationThemeRepository().getCurrentUseTheme()
                    val lastThemeId =
                        Settings.System.getInt(context?.contentResolver, "current_not_trial_theme", -1)
                    val lastThemeData = getInspirationThemeRepository().getInspirationThemeById(lastThemeId)
                    var isInspirationData = false
                    if (currentUseTheme == null) {
                        AppLogger.i(TAG, "get_last_theme_info_before_trial CurrentUseTheme is null")
                        isInspirationData = lastThemeData?.themeTypeByFrom == "InspirationTheme"
                    } else if (currentUseTheme.themeStoreIsTrial) {
                        if (lastThemeData == null) {
                            AppLogger.i(TAG, "get_last_theme_info_before_trial lastThemeData is null")
                        } else {
                            isInspirationData = lastThemeData.themeTypeByFrom == "InspirationTheme"
                        }
                    } else {
                        AppLogger.i(
                            TAG,
                            "get_last_theme_info_before_trial isInspirationData is " +
                                (currentUseTheme.themeTypeByFrom == "InspirationTheme")
                        )
                        isInspirationData = currentUseTheme.themeTypeByFrom == "InspirationTheme"
                        if (currentUseTheme.themeTypeByFrom == "InspirationTheme") {
                            // Remember the last non-trial inspiration theme
                            currentUseTheme.id?.let {
                                Settings.System.putInt(context?.contentResolver, "current_not_trial_theme", it)
                            }
                        }
                    }
                    AppLogger.i(TAG, "get_last_theme_info_before_trial isInspirationData is $isInspirationData")
                    val result = Bundle()
                    result.putBoolean("type", isInspirationData)
                    result
                }
            }

            "update_system_color" -> {
                // The result of updateSystemColor is dropped; this branch always returns null.
                runBlocking {
                    updateSystemColor(extras)
                }
            }

            "aod_notify_portrait_wallpaper" -> {
                return runBlocking {
                    getThemeFormAodPortrait()
                }
            }

            GET_CURRENT_AOD_DATA -> {
                // CurrentAodDataLoader writes its result into the Ref's element; that element is
                // then cast to Bundle?, and the cast throws if anything other than a Bundle or
                // null is stored there.
                bundle = runBlocking {
                    kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { CurrentAodDataLoader(it, this@InspirationThemeProvider)() }.element as Bundle?
                }
            }

            "set_current_aod_data" -> {
                runBlocking {
                    AodThumbnailApplier(extras, this@InspirationThemeProvider)()
                }
            }

            "aod_change_type" -> {
                runBlocking {
                    AodTypeApplier(extras, this@InspirationThemeProvider)()
                }
            }

            GET_THEME_MODEL -> {
                bundle = runBlocking {
                    ApplyThemeTypeLoader(kotlin.jvm.internal.Ref.ObjectRef(), this@InspirationThemeProvider).invoke()
                }
            }

            THEME_STORE_APPLY_THEME -> {
                // Returns at once. The apply runs later in mScope, so the caller gets null before
                // anything changes.
                getThemeByStore(extras)
            }

            ON_THIRD_WALLPAPER_APPLIED -> {
                runBlocking {
                    // When the table is empty, the call waits for the database init job if one
                    // exists, then counts the rows again. If the table is still empty it stops
                    // without applying.
                    if (getInspirationThemeRepository().getAllThemeRows() == 0) {
                        InspirationThemeDataBase.initJob?.let {
                            AppLogger.d(TAG, "wait until initJob is finished")
                            InspirationThemeDataBase.initJob?.join()
                        }
                    }
                    if (getInspirationThemeRepository().getAllThemeRows() == 0) {
                        AppLogger.d(TAG, "skip for database not created")
                        return@runBlocking
                    }
                    // The third-party apply runs on a new IO scope that is not tied to mScope, so
                    // it is not covered by mScope's handler and the call returns null before it
                    // ends.
                    CoroutineScope(Dispatchers.IO)
                        .launch { ThirdPartyApplyCoroutine(this@InspirationThemeProvider, extras)() }
                }
            }

            GET_DESKTOP_THUMBNAIL -> {
                if (!AbsWallpapersApp.hasAppContext()) {
                    AppLogger.i(TAG, "WallpapersApp not init")
                    return null
                }
                val context = this.context
                return runBlocking {
                    val currentUseTheme = getInspirationThemeRepository().getCurrentUseTheme()
                    // With a fold device closed, the preview comes from the child row linked to
                    // the current theme through getThemeDataByPid; otherwise it comes from the
                    // current theme itself.
                    val themeData =
                        if (context != null && DisplayUtils.isFoldOnlyDeviceState(context) &&
                            DisplayUtils.hasFoldConfigAndClosed(context)
                        ) {
                            currentUseTheme?.id?.let {
                                getInspirationThemeRepository().getThemeDataByPid(it)
                            }
                        } else {
                            currentUseTheme
                        }

                    if (themeData == null) {
                        AppLogger.i(TAG, "getCurrentUseTheme null")
                        return@runBlocking null
                    }
                    // Source order: the home crop; then the lock crop, but only if the theme is
                    // applied to home; then the full home wallpaper.
                    var inspirationTheme =
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
                    if (inspirationTheme.isEmpty()
                        && context != null
                        && ThemeDataUtils.isApplyToHome(themeData, context)
                    ) {
                        inspirationTheme =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
                    }
                    if (inspirationTheme.isEmpty()) {
                        inspirationTheme = themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                    }
                    AppLogger.d(TAG, "get_desktop_thumbnail inspirationTheme:$inspirationTheme")
                    // Values that are not content URIs are treated as bundled template names. For
                    // example "a.png" becomes "inspiration_theme_templates/a.png" under the
                    // asset-name key.
                    if (!inspirationTheme.startsWith("content://")) {
                        val bundle = Bundle()
                        val extra = "inspiration_theme_templates" + File.separator + inspirationTheme
                        bundle.putString(
                            DESKTOP_THUMBNAIL_ASSET_NAME,
                            extra
                        )
                        bundle
                    } else {
                        // A content URI gets a read grant only when the caller is one of the two
                        // packages checked by name here. Other callers still receive the URI,
                        // without a grant.
                        if (callingPackage == "com.heytap.colorfulengine") {
                            this@InspirationThemeProvider.context?.grantUriPermission(
                                "com.heytap.colorfulengine",
                                inspirationTheme.toUri(),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        if (callingPackage == "com.oplus.uxdesign") {
                            this@InspirationThemeProvider.context?.grantUriPermission(
                                "com.oplus.uxdesign",
                                inspirationTheme.toUri(),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        val bundle = Bundle()
                        bundle.putString(
                            BUNDLE_DESKTOP_FILE_URI,
                            inspirationTheme
                        )
                        bundle
                    }
                }
            }

            REVOKE_DESKTOP_THUMBNAIL_PERMISSION -> {
                // Revokes the read grant on the given thumbnail URI from the package named here;
                // an empty or missing value does nothing.
                val deskTopThumbnail = extras?.getString(DESK_TOP_THUMBNAIL, "")
                if (!deskTopThumbnail.isNullOrEmpty()) {
                    context?.revokeUriPermission(
                        "com.oplus.uxdesign",
                        deskTopThumbnail.toUri(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }

            "statistic_style_info" -> {
                // Fire and forget. It runs on mScope and the call returns null at once.
                mScope.launch {
                    StatisticsReporter()
                }
            }

            REVOKE_PERMISSION -> {
                // Each of the three AOD thumbnail URIs that is present and non-empty has its read
                // grant removed from the AOD package.
                val aodFullscreenTimeThumbnail =
                    extras?.getString(AOD_FULLSCREEN_TIME_THUMBNAIL, "")
                val aodFullscreenInspirationTimeThumbnail =
                    extras?.getString(AOD_FULLSCREEN_INSPIRATION_TIME_THUMBNAIL, "")
                val aodInspirationTimeThumbnail =
                    extras?.getString(AOD_INSPIRATION_TIME_THUMBNAIL, "")

                if (!aodFullscreenTimeThumbnail.isNullOrEmpty()) {
                    removePermissions(aodFullscreenTimeThumbnail)
                }
                if (!aodInspirationTimeThumbnail.isNullOrEmpty()) {
                    removePermissions(aodInspirationTimeThumbnail)
                }
                if (!aodFullscreenInspirationTimeThumbnail.isNullOrEmpty()) {
                    removePermissions(aodFullscreenInspirationTimeThumbnail)
                }


            }

            SUPPORT_VIDEO_WALLPAPER -> {
                // Reports whether the video wallpaper feature is on, together with the trim
                // parameters MediaVideoUtil builds for false.
                bundle = Bundle()
                bundle.putBoolean(
                    "video_wallpaper_result",
                    AppFeatureUtil.isVideoWallpaperFeature()
                )
                bundle.putBundle("video_wallpaper_param", MediaVideoUtil.createVideoTrimParams(false))
                return bundle
            }

            KEY_LOCK_CLOCK_BACKUP_SETTINGS -> {
                // Both settings strings are JSON whose styleData field is extracted. If the main
                // one yields an empty result, the branch returns null and stores nothing, not even
                // the sub settings.
                val settings = extras?.getString("key_lock_clock_backup_settings") ?: ""
                val subLockSettings = extras?.getString("key_sub_lock_clock_backup_settings") ?: ""
                val clockStyleData = getStyleDataFromJson(settings)
                val subClockStyleData = getStyleDataFromJson(subLockSettings)
                AppLogger.d(TAG, "lock_clock_backup_settings get settings $clockStyleData")
                if (clockStyleData.isEmpty()) {
                    return null
                }

                if (clockStyleData.isNotEmpty()) {
                    PersonalConfig.getInstance(this.requireContext())
                        .putString("key_lock_clock_backup_settings", clockStyleData)
                }
                if (subClockStyleData.isNotEmpty()) {
                    PersonalConfig.getInstance(this.requireContext())
                        .putString("key_sub_lock_clock_backup_settings", subClockStyleData)
                }

                // The current theme's widget style and thumbnails are regenerated only after the
                // lock wallpaper has been backed up; otherwise only the config values above
                // change.
                if (PersonalConfig.getInstance(this.requireContext())
                        .getBoolean("key_lock_wallpaper_backuped")
                ) {
                    // Runs detached on an IO scope, so the call returns null before the theme is
                    // updated.
                    CoroutineScope(Dispatchers.IO).launch {
                        val theme = getInspirationThemeRepository().getCurrentUseTheme() ?: return@launch
                        val inspirationTheme = theme.inspirationTheme
                        inspirationTheme.lockWidget.styleData = clockStyleData

                        val previewBitmap = WallpaperBitmapUtils.loadPreviewBitmap(
                            AbsWallpapersApp.getAppContext(),
                            theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.toUri()
                        )
                        // The thumbnail is rebuilt only when the lock crop preview loads;
                        // otherwise the theme is saved with its old thumbnail.
                        if (previewBitmap != null) {
                            val saver = ThemeResourceSaver(
                                AbsWallpapersApp.getAppContext(),
                                theme.id ?: 0
                            )
                            val path =
                                ServiceProvider.getService(IThemeEditService::class.java)!!.getThemeThumbnail(
                                    AbsWallpapersApp.getAppContext(), saver, previewBitmap,
                                    styledata = settings
                                )
                            theme.thumbnail =
                                ServiceProvider.getService(
                                    IThemeEditService::class.java
                                )!!.getUriForFile(AbsWallpapersApp.getAppContext(), path)
                            
                        }
                        // On a fold device the child row gets its own style data and preview. The
                        // child's rendered thumbnail is stored as the parent's outThumbnail, then
                        // both rows are saved and applied.
                        if (DisplayUtils.isFoldOnlyDeviceState(AbsWallpapersApp.getAppContext())) {
                            val subTheme = getInspirationThemeRepository()
                                .getThemeDataByPid(theme.id ?: 0) ?: return@launch
                            subTheme.inspirationTheme.lockWidget.styleData = subLockSettings

                            val subPreview = WallpaperBitmapUtils.loadPreviewBitmap(
                                AbsWallpapersApp.getAppContext(),
                                subTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.toUri()
                            ) ?: return@launch
                            val subPath =
                                ServiceProvider.getService(IThemeEditService::class.java)!!.getThemeThumbnail(
                                    AbsWallpapersApp.getAppContext(),
                                    ThemeResourceSaver(
                                        AbsWallpapersApp.getAppContext(),
                                        theme.id ?: 0
                                    ), subPreview, styledata = settings
                                )
                            theme.outThumbnail =
                                ServiceProvider.getService(IThemeEditService::class.java)!!.getUriForFile(
                                    AbsWallpapersApp.getAppContext(), subPath
                                )
                            
                            getInspirationThemeRepository().updateTheme(theme)
                            getInspirationThemeRepository().updateTheme(subTheme)

                            ServiceProvider.getService(IApplyThemeService::class.java)
                                ?.applyGeneratedTheme(
                                    AbsWallpapersApp.getAppContext(), theme
                                )

                            ServiceProvider.getService(IApplyThemeService::class.java)
                                ?.applyGeneratedTheme(
                                    AbsWallpapersApp.getAppContext(), subTheme
                                )
                        } else {
                            getInspirationThemeRepository().updateTheme(theme)

                            ServiceProvider.getService(IApplyThemeService::class.java)
                                ?.applyGeneratedTheme(
                                    AbsWallpapersApp.getAppContext(), theme
                                )
                        }
                    }
                }
            }

            "change_aod_type" -> {
                // Writes the AOD type into Settings.System on a background scope; a missing
                // aodType writes 0.
                val aodType = extras?.getInt("aodType") ?: 0
                changeAodType(aodType)
            }

            else -> AppLogger.i(TAG, "$method not support")
        }
        return bundle
    }

    /**
     * Copies the whole folder of the current theme to the new theme's id, then rewrites the path
     * segments that hold the old id. With old id 12 and new id 40, stored paths containing the
     * segment 12 point to 40. Nothing happens if the current theme or its id is null.
     */
    private suspend fun copyHomeWallpaperFiles(
        currentThemeData: InspirationThemeData?, newThemeData: InspirationThemeData
    ) {
        val context = requireContext()
        val saver = ThemeResourceSaver(context)

        currentThemeData?.id?.let { currentId ->
            val oldId = currentId.toInt()

            // If the new data has no id yet, the repository's next id is used; that id is not
            // written back into newThemeData.id.
            val newId = newThemeData.id?.toInt() ?: inspirationThemeRepository.getNextId()
                .toInt()

            saver.copyThemeFiles(oldId, newId)

            // Only the inspiration theme and both thumbnails are taken from the rewritten copy;
            // all other fields of newThemeData stay as they were.
            ThemeDataUtils.copyWithReplacedSegment(newThemeData, oldId, newId).let { newThemeData.inspirationTheme = it.inspirationTheme; newThemeData.thumbnail = it.thumbnail; newThemeData.outThumbnail = it.outThumbnail }
        }
    }

    /**
     * Same steps as copyHomeWallpaperFiles: the whole theme folder is copied and the paths are
     * rewritten, not only the lock files.
     */
    private suspend fun copyLockWallpaperFiles(
        currentThemeData: InspirationThemeData?, newThemeData: InspirationThemeData
    ) {
        val context = requireContext()
        val saver = ThemeResourceSaver(context)

        currentThemeData?.id?.let { currentId ->
            val oldId = currentId.toInt()

            val newId = newThemeData.id?.toInt() ?: inspirationThemeRepository.getNextId()
                .toInt()

            saver.copyThemeFiles(oldId, newId)

            ThemeDataUtils.copyWithReplacedSegment(newThemeData, oldId, newId).let { newThemeData.inspirationTheme = it.inspirationTheme; newThemeData.thumbnail = it.thumbnail; newThemeData.outThumbnail = it.outThumbnail }
        }
    }

    /**
     * 删除试用主题
     */
    private suspend fun deleteTrialTheme(themeId: Int, context: Context) {
        // Deletes the row only if it exists and is flagged as a store trial; non-trial or missing
        // ids are left alone.
        InspirationThemeRepoImpl.getInstance(context).getInspirationThemeById(themeId)
            ?.takeIf {
                it.themeStoreIsTrial
            }
            ?.apply {
                LogUtils.logDebug(TAG, "getThemeByStore delete theme id :${themeId}")
                InspirationThemeRepoImpl.getInstance(context).deleteThemeById(themeId)
            }
    }

    /**
     * 生成第三方壁纸的壁纸数据
     * 优先根据当前点击应用按钮的壁纸type来判断　applyWhichWallpaper　优先级最高
     */
    private suspend fun generateThirdPartyWallpaperThemeData(
        currentThemeData: InspirationThemeData, isMain: Boolean = true
    ) {
        // Rewrites the given data in place according to applyWhichWallpaper; any value other than
        // 1, 2 or 3 changes nothing. Callers set the id first, because the lock paths use
        // checkNotNull(id), which throws IllegalStateException on null.
        when (applyWhichWallpaper) {
            APPLY_HOME_WALLPAPER -> {
                // Home only: the home style is rebuilt for this screen, no longer follows the lock
                // wallpaper, and its checkbox index is 2; on a fold the home style also stops
                // following the other screen.
                currentThemeData.inspirationTheme.homeWallpaperStyle =
                    getHomeWallpaperStyle(currentThemeData, isMain)
                currentThemeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
                currentThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2

                if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                    currentThemeData.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen =
                        false
                }
            }

            APPLY_LOCK_WALLPAPER -> {

                currentThemeData.run {
                    // Lock only: the lock style and its extension data are built as a pair, the
                    // lock widget and AOD style are reset, and the main thumbnail becomes the
                    // generated lock thumbnail.
                    val data = getLockWallpaperStyle(currentThemeData, isMain)
                    val lockWallpaperStyle = data.first
                    val extLockWallpaperStyle = data.second
                    inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                    extThemeData.extLockWallpaperStyle = extLockWallpaperStyle
                    inspirationTheme.lockWidget = LockWidget()
                    inspirationTheme.aodStyle = WallpaperThemeDataGenerator.buildAodWallpaperStyle(
                        requireContext(), checkNotNull(id), isMain
                    )

                    inspirationTheme.homeWallpaperStyle.followLockWallpaper = 0
                    inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex = 2
                    thumbnail = extThemeData.extLockWallpaperStyle.generatedThumbnail
                    if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                        inspirationTheme.lockWallpaperStyle.isLockFollowOtherScreen = false
                    }
                    if (DisplayUtils.isPadDevice()) {
                        // On a pad the outThumbnail shows the lock image prepared for the other
                        // orientation.
                        outThumbnail =
                            inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
                    }
                    themeType = 0
                }
            }

            APPLY_HOME_LOCK_WALLPAPER -> {
                //主屏幕
                currentThemeData.inspirationTheme.homeWallpaperStyle =
                    getHomeWallpaperStyle(currentThemeData, isMain)

                //锁屏壁纸
                val data = getLockWallpaperStyle(currentThemeData, isMain)
                currentThemeData.run {
                    val lockWallpaperStyle = data.first
                    val extLockWallpaperStyle = data.second
                    inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                    extThemeData.extLockWallpaperStyle = extLockWallpaperStyle
                    inspirationTheme.aodStyle = WallpaperThemeDataGenerator.buildAodWallpaperStyle(
                        requireContext(), checkNotNull(id), isMain
                    )
                    inspirationTheme.lockWidget = LockWidget()
                    thumbnail = extThemeData.extLockWallpaperStyle.generatedThumbnail
                    if (DisplayUtils.isPadDevice()) {
                        outThumbnail =
                            inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail
                    }
                    themeType = 0
                    if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
                        inspirationTheme.lockWallpaperStyle.isLockFollowOtherScreen = false
                        inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen = false
                    }
                }
            }
        }
    }

    /**
     * Reads every stored theme through the data service; the `!!` throws if IDataService is not
     * registered.
     */
    private suspend fun getAllThemes(): List<InspirationThemeData> {
        val dataService = ServiceProvider.getService(IDataService::class.java)!!
        return dataService.inspirationThemeRepo.getAllThemes()
    }

    private fun changeAodType(aodType: Int) {
        // Uses a new IO scope per call, so the caller returns before the setting is written.
        CoroutineScope(Dispatchers.IO).launch {
            Settings.System.putInt(requireContext().contentResolver, CHANGE_AOD_TYPE_KEY, aodType)
        }
    }

    /**
     * Returns an empty bundle when the app context is not ready, when there is no current theme,
     * or when it has no AOD style. Otherwise the bundle holds the template type, four AOD
     * thumbnails, the lock wallpaper and the store flag, and each of those URIs gets a read grant
     * for the AOD package.
     */
    internal suspend fun getCurrentAodData(): Bundle {
        val bundle = Bundle()
        if (!AbsWallpapersApp.hasAppContext()) {
            LogUtils.c("InspirationThemeProvider", "WallpapersApp not init")
            return bundle
        }
        var themeData = getInspirationThemeRepository().getCurrentUseTheme()
        // On a fold device with the system fold closed, the child row linked to the current theme
        // is used instead. This step needs a current theme with an id; otherwise the `!!` throws
        // before the null check below.
        if (context?.let { DisplayUtils.isFoldOnlyDeviceState(it) } == true) {
            if(context?.let { DisplayUtils.isSystemFoldingOpen(it) } == false) {
                val inspirationThemeRepo =
                    ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
                val themeDataByPid = inspirationThemeRepo.getThemeDataByPid(themeData?.id!!)
                themeData = themeDataByPid
            }
        }
        LogUtils.a("InspirationThemeProvider", "aodInspirationTimeThumbnail inspirationThemeData:${themeData?.inspirationTheme?.aodStyle}")
        if (themeData == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme null")
            return bundle
        }
        if (themeData.inspirationTheme == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme inspirationTheme is null")
            return bundle
        }
        if (themeData.inspirationTheme.aodStyle == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme aodStyle is null")
            return bundle
        }

        // The bundle keys here are literals with the same text as the constants and public names
        // above; callers read them by these strings.
        bundle.putInt("lock_template_type", themeData.themeType)
        bundle.putString("aodFullscreenTimeThumbnail", themeData.inspirationTheme.aodStyle.aodFullscreenTimeThumbnail)
        bundle.putString("aodFullscreenInspirationTimeThumbnail", themeData.inspirationTheme.aodStyle.aodFullscreenInspirationTimeThumbnail)
        bundle.putString("aodInspirationTimeThumbnail", themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail)
        bundle.putString("aodFullSquarePreviewThumbnail", themeData.inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail)
        bundle.putString("lockWallpaper", themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper)
        bundle.putBoolean("aodFromThemeStore", themeData.inspirationTheme.aodStyle.aodFromThemeStore)

        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullscreenTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullscreenInspirationTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return bundle
    }

    private suspend fun getCurrentTheme(): InspirationThemeData? {
        return ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getCurrentUseTheme()
    }

    /**
     * A copy without an id is built against the repository's next id. The existing comment covers
     * the backup rule.
     */
    private suspend fun getHomeWallpaperStyle(currentThemeData: InspirationThemeData, isMain: Boolean): HomeWallpaperStyle {
        val context = requireContext()
        val themeId = currentThemeData.id ?: getInspirationThemeRepository().getNextId().toInt()
        val homeWallpaperStyle = WallpaperThemeDataGenerator.initHomeWallpaperStyle(context, isMain, themeId)
        // wallpaper type 3 is excluded from backup
        homeWallpaperStyle.supportBackupHomeWallpaper = homeWallpaperStyle.homeWallpaperType != 3
        return homeWallpaperStyle
    }

    private suspend fun getLockWallpaperStyle(
        currentThemeData: InspirationThemeData,
        isMain: Boolean
    ): Pair<LockWallpaperStyle, ExtLockWallpaperStyleData> {
        val context = requireContext()
        // Same fallback as getHomeWallpaperStyle: the next id is used when the data has none. The
        // generator returns the lock style and its extension data as a pair.
        val themeId = currentThemeData.id ?: getInspirationThemeRepository().getNextId().toInt()
        val pair = WallpaperThemeDataGenerator.buildLockWallpaperPair(context, isMain, themeId)
        // wallpaper type 3 is excluded from backup
        pair.first.apply { supportBackupLockWallpaper = lockWallpaperType != 3 }
        return pair
    }

    /**
     * Public accessor for the lazily resolved repository; first use resolves it and can throw as
     * described on the property.
     */
    fun getInspirationThemeRepository(): InspirationThemeRepository = inspirationThemeRepository

    /**
     * An empty input gives "" without parsing. Malformed JSON is logged and gives "". Valid JSON
     * without a styleData key gives "{}". For example, {"styleData":"s1"} gives "s1".
     */
    private fun getStyleDataFromJson(settings: String): String {
        try {
            if (settings.isEmpty()) return ""
            val jsonObject = JSONObject(settings)
            // 默认返回空JSON对象字符串
            return jsonObject.optString("styleData", "{}")
        } catch (e: JSONException) {
            LogUtils.c("InspirationThemeProvider", "getStyleDataFromJson JSONException for settings: $settings ")
            return ""
        }
    }

    /**
     * Renders the current live wallpaper's thumbnail, saves it as the desktop wallpaper file and
     * returns its FileProvider URI. It returns "" with no context, no bitmap, or a saved file that
     * does not exist; the `!!` throws when no live wallpaper is set.
     */
    internal fun getInteractionDeskThemeStoreHomeUri(themeSaver: ThemeResourceSaver): String {
        var finalUri = ""
        context?.let { ctx ->
            val info: WallpaperInfo? =
                WallpaperManager.getInstance(ctx).getWallpaperInfo()
            val bitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(ctx, info!!)
            finalUri = BitmapUtils2.drawableToBitmap(bitmap)?.let { bitmap ->
                getUriForFile(ctx, themeSaver.saveDesktopWallpaper(bitmap, null, true))
            }.orEmpty()
        }
        return finalUri
    }

    /**
     * Same steps for the lock screen. It also stores the URI as the theme's thumbnail, but only
     * when a bitmap was produced.
     */
    internal fun getInteractionDeskThemeStoreLockUri(themedata : InspirationThemeData,themeSaver: ThemeResourceSaver): String {
        var finalUri = ""
        context?.let { ctx ->
            val info: WallpaperInfo? =
                WallpaperManager.getInstance(ctx).getWallpaperInfo()
            val bitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(ctx, info!!)
            BitmapUtils2.drawableToBitmap(bitmap)?.let { bitmap ->
                finalUri = getUriForFile(ctx, themeSaver.saveLockscreenWallpaper(bitmap, null, true))
                themedata.thumbnail = finalUri
            }
        }
        LogUtils.a("InspirationThemeProvider","getInteractionDeskThemeStoreLockUri: $finalUri")
        return finalUri
    }

    // Theme-store handling: reads the store bundle, restores or saves the last theme,
    // and applies the chosen theme in a coroutine guarded by a mutex.
    private fun getThemeByStore(bundle: Bundle?) {
        val startTime = System.currentTimeMillis()
        // getBoolean returns false for a missing key, so these flags are null only when the whole
        // bundle is null.
        val isTrial: Boolean? = bundle?.getBoolean("isTrial")
        val masterId: String? = bundle?.getString("masterId")
        val uuid: String? = bundle?.getString("uuid")
        val isLock: Boolean = bundle?.getBoolean("isLock") ?: false
        val isWallpaper: Boolean = bundle?.getBoolean("isWallpaper") ?: false
        val isTrialRecover: Boolean? = bundle?.getBoolean("isTrialRecover")
        val inspirationThemeRecover: Boolean? = bundle?.getBoolean("inspirationalThemeRecover")
        val isTrialEndAndRecoverDefault: Boolean = bundle?.getBoolean("isTrialEndAndRecoverDefault") ?: false
        val extraBundle = bundle?.getBundle("extra_bundle")
        val isOneShotTheme = extraBundle?.getBoolean("isOneShotTheme") ?: false
        val providerContext = this.context
        LogUtils.d(
            "InspirationThemeProvider",
            "getThemeByStore:masterId: $masterId,  isTrial:$isTrial,   uuid:$uuid,  isLock:$isLock,   isWallpaper:$isWallpaper,  isTrialEnd:$isTrialRecover,  inspirationThemeRecover:$inspirationThemeRecover,  isTrialEndAndRecoverDefault:$isTrialEndAndRecoverDefault"
        )
        // Order matters. A full recover wins and ends the call. A trial recover (unless it ends in
        // the default) ends the call only if a saved theme was scheduled; otherwise it falls
        // through to a normal apply. A new trial first records the current non-trial theme.
        if (inspirationThemeRecover == true) {
            recoverLastTheme()
            return
        } else if (isTrialRecover == true && !isTrialEndAndRecoverDefault) {
            if (reductionLastTheme()) {
                return
            }
        } else if (isTrial == true) {
            saveLastTheme()
        }

        // Neither lock nor wallpaper requested: nothing to apply.
        if (!isLock && !isWallpaper) {
            return
        }
        val context = this.context
        if (context != null) {
            // Applying a lock screen that is not one-shot switches both AOD secure settings to 0
            // before the apply starts; applyTheme sets them again later.
            if (isLock && !isOneShotTheme) {
                SecureSettingsUtils.putSecureInt(
                    context.contentResolver,
                    "Setting_AodState",
                    0
                )
                SecureSettingsUtils.putSecureInt(
                    context.contentResolver,
                    "Setting_Aod_ShowWallpaper",
                    0
                )
            }
            // Everything below runs in mScope under mutex, after call() has already returned null.
            mScope.launch {
                mutex.withLock {
                    val info = Bundle()
                    info.putString("masterId", masterId)
                    info.putString("uuid", uuid)
                    var applyType = bundle?.getString("apply_type")
                    val jumpAction = bundle?.getString("jumpAction")
                    val customThemePath = bundle?.getString("customThemePath")
                    val binder = bundle?.getBinder("permission_revoke")
                    val permissionCallback = IPermissionCallback.Stub.asInterface(binder)
                    val impl = InspirationThemeRepoImpl.getInstance(context)
                    // Without a current theme the `!!` throws inside the coroutine; mScope's empty
                    // handler swallows it, so nothing is applied and nothing is logged.
                    val inspirationThemeData = impl.getCurrentUseTheme()!!
                    val oldThemeId = inspirationThemeData.id
                    val now = System.currentTimeMillis()
                    LogUtils.d("InspirationThemeProvider", "getThemeByStore, applyType: $applyType")
                    var currentTheme = inspirationThemeData
                    // Any applyType other than theme, default_theme and custom_theme, including
                    // null, takes the live wallpaper / interactive desk path.
                    if (!applyType.equals("theme") && !applyType.equals("default_theme") && !applyType.equals("custom_theme")) {
                        val isLiveTheme = isAddLiveWallpaperTheme(inspirationThemeData, isLock)
                        // When a new theme row will be created (and this is not a cancel), depth
                        // scenery is removed from display 0, and from display 1 when a sub display
                        // exists.
                        if (isLiveTheme && applyType != "cancel_interactive_desk" && providerContext != null) {
                            SystemUiController.removeDepthScenery(providerContext, 0)
                            if (DisplayUtils.hasSubDisplay(context)) {
                                SystemUiController.removeDepthScenery(providerContext, 1)
                            }
                        }

                        // When the store theme applies, a fresh row is built under the next id;
                        // otherwise the current row is edited in place under its own id.
                        val saver = if (isLiveTheme) {
                            currentTheme = InspirationThemeData()
                            currentTheme.themeType = 0
                            val nextId = ServiceProvider.getService(IDataService::class.java)!!
                                .inspirationThemeRepo.getNextId()
                            ThemeResourceSaver(context, nextId)
                        } else {
                            ThemeResourceSaver(context, inspirationThemeData.id!!)
                        }
                        currentTheme.inUse = true
                        currentTheme.themeStoreIsTrial = isTrial == true
                        // The classic type is kept only when the current theme is classic and only
                        // the wallpaper changes; every other case becomes LivepaperTheme.
                        if (inspirationThemeData.themeTypeByFrom == "ClassicTheme" && !isLock && isWallpaper) {
                            currentTheme.themeTypeByFrom = "ClassicTheme"
                        } else {
                            currentTheme.themeTypeByFrom = "LivepaperTheme"
                        }
                        // Maps applyType to the stored applyType value: livepaper 5,
                        // interactive_desk 6. A cancel instead turns the row into an inspiration
                        // theme and continues as default_theme.
                        if (applyType?.equals("livepaper") == true) {
                            currentTheme.applyType = 5
                        } else if (applyType?.equals("interactive_desk") == true) {
                            currentTheme.applyType = 6
                        } else if (applyType?.equals("cancel_interactive_desk") == true) {
                            currentTheme.themeTypeByFrom = "InspirationTheme"
                            currentTheme.themeType = 0
                            applyType = "default_theme"
                        }
                        // This path passes fromThemeStore 2 and no info bundle or jump action.
                        currentTheme = applyTheme(
                            context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                            null, 2, applyType ?: "", "", null, null, extraBundle
                        )
                        if (isAddLiveWallpaperTheme(inspirationThemeData, isLock) && applyType != "cancel_interactive_desk") {
                            // Takes the id that the saver holds.
                            currentTheme.id = saver.loadThemeId()
                            // If another apply changed the current theme after this call began,
                            // the new row is stored without taking over. For example, startTime
                            // 1000 and current updateTime 1500 gives inUse false; a one-shot theme
                            // is still marked in use.
                            if ((getCurrentTheme()?.updateTime ?: 0L) > startTime) {
                                LogUtils.d(
                                    "InspirationThemeProvider",
                                    "currentTime is  :$startTime   currentTheme updateTime is ${getCurrentTheme()?.updateTime ?: 0L}"
                                )
                                currentTheme.inUse = false
                            }
                            if (isOneShotTheme) {
                                currentTheme.inUse = true
                            }
                            InspirationThemeRepoImpl.getInstance(context).addTheme(currentTheme, false)
                            // On devices with a sub display or a large screen, a linked copy is
                            // added with id + 1 and the new id as parent, for example 40 and 41.
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                // Extra copy linked to the applied theme through parentThemeId
                                val secondTheme = ParcelableUtils.copyParcelable(currentTheme)
                                secondTheme.id = currentTheme.id!! + 1
                                secondTheme.parentThemeId = currentTheme.id!!
                                secondTheme.inUse = false
                                inspirationThemeRepository.addTheme(secondTheme, false)
                            }
                            StatisticsUtils.reportThemeApply(
                                context,
                                StatisticsUtils.ApplyEntry.THEME_STORE,
                                currentTheme,
                                System.currentTimeMillis() - now
                            )
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore add theme :$currentTheme")
                            // The previous theme is deleted only after the new row exists, and
                            // only if it was a store trial.
                            if (oldThemeId != null) {
                                deleteTrialTheme(oldThemeId, context)
                            }
                        } else {
                            // In-place path: the row is updated with a fresh timestamp, and its
                            // thumbnail is saved as the template thumbnail.
                            currentTheme.updateTime = System.currentTimeMillis()
                            InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(currentTheme)
                            saver.saveTemplateThumbnailFromUri(currentTheme.thumbnail)
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore update theme :$currentTheme")
                        }
                    } else {
                        // An empty masterId ends the apply before anything changes, skipping the
                        // report and notification at the end; a null masterId passes this check.
                        if (masterId != null && masterId.isEmpty()) {
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore:masterId is null ")
                            return@withLock
                        }
                        // A lock apply always creates a new classic row under the next id.
                        // default_theme and custom_theme get fixed master ids instead of the
                        // store's masterId.
                        if (isLock) {
                            if (providerContext != null) {
                                SystemUiController.removeDepthScenery(providerContext, 0)
                                if (DisplayUtils.hasSubDisplay(context)) {
                                    SystemUiController.removeDepthScenery(providerContext, 1)
                                }
                            }
                            currentTheme = InspirationThemeData()
                            currentTheme.themeType = 0
                            currentTheme.inUse = true
                            currentTheme.themeStoreUuid = uuid.toString()
                            if (applyType.equals("default_theme")) {
                                currentTheme.themeStoreMasterId = "default_theme_masterid"
                            } else if (applyType.equals("custom_theme")) {
                                currentTheme.themeStoreMasterId = "custom_theme_masterid"
                            } else {
                                currentTheme.themeStoreMasterId = masterId.toString()
                            }
                            currentTheme.themeStoreIsTrial = isTrial == true
                            currentTheme.themeTypeByFrom = "ClassicTheme"
                            currentTheme.applyType = 3
                            val nextId = ServiceProvider.getService(IDataService::class.java)!!
                                .inspirationThemeRepo.getNextId()
                            val saver = ThemeResourceSaver(context, nextId)
                            currentTheme.id = saver.loadThemeId()
                            // The store path passes fromThemeStore 3 together with the info
                            // bundle, the jump action, the custom path and the permission
                            // callback.
                            currentTheme = applyTheme(
                                context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                                info, 3, applyType ?: "", jumpAction ?: "", customThemePath, permissionCallback, extraBundle
                            )
                            if ((getCurrentTheme()?.updateTime ?: 0L) > startTime) {
                                LogUtils.d(
                                    "InspirationThemeProvider",
                                    "currentTime is  :$startTime   currentTheme updateTime is ${getCurrentTheme()?.updateTime ?: 0L}"
                                )
                                currentTheme.inUse = false
                            }
                            InspirationThemeRepoImpl.getInstance(context).addTheme(currentTheme, false)
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                // Extra copy linked to the applied theme through parentThemeId
                                val secondTheme = ParcelableUtils.copyParcelable(currentTheme)
                                secondTheme.id = currentTheme.id!! + 1
                                secondTheme.parentThemeId = currentTheme.id!!
                                secondTheme.inUse = false
                                inspirationThemeRepository.addTheme(secondTheme, false)
                            }
                            StatisticsUtils.reportThemeApply(
                                context,
                                StatisticsUtils.ApplyEntry.THEME_STORE,
                                currentTheme,
                                System.currentTimeMillis() - now
                            )
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore add theme :$currentTheme")
                            if (oldThemeId != null) {
                                deleteTrialTheme(oldThemeId, context)
                            }
                        } else if (isWallpaper) {
                            val saver = ThemeResourceSaver(context, inspirationThemeData.id!!)
                            currentTheme = applyTheme(
                                context, isLock, isWallpaper, inspirationThemeData, currentTheme, saver,
                                info, 3, applyType ?: "", jumpAction ?: "", customThemePath, permissionCallback, extraBundle
                            )
                            currentTheme.updateTime = System.currentTimeMillis()
                            InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(currentTheme)
                            saver.saveTemplateThumbnailFromUri(currentTheme.thumbnail)
                            if (providerContext != null && (DisplayUtils.hasSubDisplay(providerContext) || DisplayUtils.isLargeScreen())) {
                                var secondTheme: InspirationThemeData? = null
                                if (inspirationThemeData.parentThemeId == -1) {
                                    val id = inspirationThemeData.id
                                    if (id != null) {
                                        secondTheme = InspirationThemeRepoImpl.getInstance(providerContext).getThemeDataByPid(id)
                                    }
                                }
                                if (secondTheme != null) {
                                    val secondSaver = ThemeResourceSaver(context, secondTheme.id!!)
                                    LogUtils.d("InspirationThemeProvider", "getThemeByStore secondSaver id:${secondTheme.id!!}")
                                    val secondData = applyTheme(
                                        context, isLock, isWallpaper, secondTheme, secondTheme, secondSaver,
                                        info, 3, applyType ?: "", jumpAction ?: "", customThemePath, permissionCallback, extraBundle
                                    )
                                    secondData.updateTime = System.currentTimeMillis()
                                    // On a large screen, a child without an origin home image
                                    // takes the parent's, so restoring the origin works on both.
                                    if (DisplayUtils.isLargeScreen() &&
                                        secondData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri.isEmpty()
                                    ) {
                                        secondData.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri =
                                            currentTheme.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageUri
                                    }
                                    InspirationThemeRepoImpl.getInstance(context).updateInspirationTheme(secondData)
                                    secondSaver.saveTemplateThumbnailFromUri(secondData.thumbnail)
                                }
                            }
                            LogUtils.d("InspirationThemeProvider", "getThemeByStore update theme :$currentTheme")
                        }
                    }

                    // Every path that reaches this point reports the apply and notifies SystemUI
                    // with the resulting theme.
                    if (providerContext != null) {
                        StatisticsUtils.reportThemeApply(
                            providerContext,
                            StatisticsUtils.ApplyEntry.THEME_STORE,
                            currentTheme,
                            System.currentTimeMillis() - now
                        )
                    }
                    SystemUiController(context, currentTheme).notifySystemUi(true)
                }
            }
        }
    }

    // Builds the AOD bundle from the thumbnail declared in the current live wallpaper's meta data.
    private suspend fun getThemeFormAodPortrait(): Bundle {
        // Returns an empty bundle unless the current live wallpaper declares a thumbnail URI in
        // its meta data. In that case the show-wallpaper AOD setting is set to 0, and the method
        // waits for createAodPortraitTheme to fill the bundle before returning it.
        val livePortraitBundle = Bundle()
        context?.let { context ->
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperInfo = wpm.wallpaperInfo
            val serviceInfo = wallpaperInfo?.serviceInfo
            val bundle = serviceInfo?.metaData
            val thumbnailUri = bundle?.getString(LIVE_WALLPAPER_THUMBNAILURI_FROM_META_DATA)
            thumbnailUri?.let {
                LogUtils.i(TAG, "getThemeFormAodPortrait thumbnailUri=$thumbnailUri")
                val contentResolver = context.contentResolver
                SecureSettingsUtils.putSecureInt(contentResolver, "Setting_Aod_ShowWallpaper", 0)
                mScope.launch { createAodPortraitTheme(context, thumbnailUri, wallpaperInfo, livePortraitBundle) }.join()
            }
        }
        return livePortraitBundle
    }

    /**
     * Returns "" when the file is missing. The authority must match a FileProvider the app
     * declares, or FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private fun getUriForFile(context: Context, filePath: String): String {
        var uriPath = ""
        uriPath = if (File(filePath).exists()) {
            FileProvider.getUriForFile(
                context,
                "com.oplus.wallpapers.fileProvider",
                File(filePath)
            ).toString()
        } else {
            ""
        }
        return uriPath
    }

    internal suspend fun initHomeWallpaperStyle(
        context: Context,
        tempHomeWallpaperStyle: HomeWallpaperStyle,
        currentThemedata: InspirationThemeData,
        themeSaver: ThemeResourceSaver,
        uri: Uri,
        applyType: String = "",
        themeBundle: Bundle,
        customThemePath: String = ""
    ) {
        // On the first store apply (homeFromThemeStore 0), the current home wallpaper's matrix,
        // type and fill height are saved as the origin. Later applies carry the previously saved
        // origin forward, so repeated store applies keep pointing at the first original.
        if (currentThemedata.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 0) {
            LogUtils.d(TAG, "initHomeWallpaperStyle, first time apply theme store wallpaper")
            val homeFilePathJob =
                mScope.launch { OriginDataSaver(tempHomeWallpaperStyle, themeSaver, currentThemedata) }
            tempHomeWallpaperStyle.themeStoreOriginHomeImageMatrix =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
            tempHomeWallpaperStyle.themeStoreOriginHomeWallpaperType =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeWallpaperType
            tempHomeWallpaperStyle.themeStoreOriginHomeFillHeight =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeFillHeight
            val homeWallpaperJob = mScope.launch { HomeWallpaperLoader(
                    applyType,
                    tempHomeWallpaperStyle,
                    this@InspirationThemeProvider,
                    themeSaver,
                    customThemePath,
                    context,
                    uri,
                    themeBundle
                ) }
            // Both launched jobs write into tempHomeWallpaperStyle and must finish before the
            // caller reads it.
            joinAll(
                homeFilePathJob,
                homeWallpaperJob
            )
        } else {
            LogUtils.d(TAG, "initHomeWallpaperStyle, multiple time apply theme store wallpaper")
            val homeFilePathJob =
                mScope.launch { setThemeStoreOriginHomeUri(tempHomeWallpaperStyle, themeSaver, currentThemedata) }
            tempHomeWallpaperStyle.themeStoreOriginHomeImageMatrix =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix
            tempHomeWallpaperStyle.themeStoreOriginHomeWallpaperType =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeWallpaperType
            tempHomeWallpaperStyle.themeStoreOriginHomeFillHeight =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeFillHeight
            val homeWallpaperJob = mScope.launch { HomeWallpaperResolver(
                    applyType,
                    tempHomeWallpaperStyle,
                    this@InspirationThemeProvider,
                    themeSaver,
                    customThemePath,
                    context,
                    uri,
                    themeBundle,
                    currentThemedata
                ) }
            joinAll(
                homeFilePathJob,
                homeWallpaperJob
            )
        }
    }

    private suspend fun initLockWallpaperStyle(
        context: Context,
        isLock: Boolean,
        currentThemedata: InspirationThemeData,
        tempTheme: InspirationThemeData,
        themeSaver: ThemeResourceSaver,
        themeBundle: Bundle,
        themeStoreType: Int,
        uri: Uri,
        applyType: String = "",
        jumpAction: String = "",
        customThemePath: String = ""
    ): LockWallpaperStyle {
        // Starts from an empty crop, lock type 3 and the given store source; the jobs below fill
        // in the URIs and origin data.
        val lockWallpaperStyle = LockWallpaperStyle()
        lockWallpaperStyle.lockFromThemeStore = themeStoreType
        lockWallpaperStyle.lockWallpaperCrop = ""
        lockWallpaperStyle.lockWallpaperType = 3
        // When the store theme applies, the origin lock image comes from the wallpaper manager and
        // the origin type is fixed at 2.
        if (WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock)) {
            LogUtils.d(TAG, "initLockWallpaperStyle, lock need to recover to origin wallpaper")
            val lockWallpaperUriFormWallpaperManager =
                mScope.launch { LockWallpaperStyleInitializer(context, themeSaver, lockWallpaperStyle).initialize() }
            lockWallpaperStyle.themeStoreOriginLockWallpaperType = 2
            val lockWallpaperJob = mScope.launch { LockWallpaperUriResolver(
                    applyType,
                    lockWallpaperStyle,
                    this@InspirationThemeProvider,
                    tempTheme,
                    themeSaver,
                    jumpAction,
                    themeStoreType,
                    customThemePath,
                    context,
                    uri,
                    themeBundle,
                    currentThemedata
                ).resolve() }
            joinAll(
                lockWallpaperUriFormWallpaperManager,
                lockWallpaperJob
            )
        } else {
            LogUtils.d(TAG, "initLockWallpaperStyle, lock do not need to recover to origin wallpaper")
            // First store apply: the origin comes from the current lock style. For themeType 1 the
            // matrix is first converted through the edit service's fill-height helper.
            if (currentThemedata.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 0) {
                LogUtils.d(TAG, "initLockWallpaperStyle, first time apply theme store wallpaper")
                val lockImageJob = mScope.launch { updateLockImage(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    ) }
                val themeStoreOriginLockImageMatrix = if (currentThemedata.themeType == 1) {
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .getPhotoFrameMatrixWithFillHeight(
                            context,
                            currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                        )
                } else {
                    currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                }
                lockWallpaperStyle.themeStoreOriginLockImageMatrix = themeStoreOriginLockImageMatrix
                val lockImageMatrixJob =
                    mScope.launch { updateThumbnail(lockWallpaperStyle, themeSaver, currentThemedata) }
                lockWallpaperStyle.themeStoreOriginLockWallpaperType =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.fillHeight
                val lockWallpaperUriJob = mScope.launch { FirstApplyLockWallpaperResolver(
                        applyType,
                        lockWallpaperStyle,
                        this@InspirationThemeProvider,
                        tempTheme,
                        themeSaver,
                        jumpAction,
                        themeStoreType,
                        customThemePath,
                        context,
                        uri,
                        themeBundle
                    )() }
                joinAll(
                    lockImageJob,
                    lockImageMatrixJob,
                    lockWallpaperUriJob
                )
            } else {
                // Later applies copy the origin fields saved by the first apply, so the original
                // lock wallpaper is not replaced by an earlier store image.
                LogUtils.d(TAG, "initLockWallpaperStyle, multiple time apply theme store wallpaper")
                val lockImageJob = mScope.launch { ThemeStoreLockImageSetter(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    )() }
                lockWallpaperStyle.themeStoreOriginLockImageMatrix =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockImageMatrix
                val thumbnailJob = mScope.launch { ThemeStoreThumbnailSetter(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    )() }
                lockWallpaperStyle.themeStoreOriginLockWallpaperType =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockFillHeight
                val lockWallpaperUriJob = mScope.launch { LockWallpaperResolver(
                        applyType,
                        lockWallpaperStyle,
                        this@InspirationThemeProvider,
                        tempTheme,
                        themeSaver,
                        jumpAction,
                        themeStoreType,
                        customThemePath,
                        context,
                        uri,
                        themeBundle
                    ).invoke() }
                joinAll(
                    lockImageJob,
                    thumbnailJob,
                    lockWallpaperUriJob
                )
            }
        }
        return lockWallpaperStyle
    }

    /**
     * Whether the store apply creates a new row instead of editing the current one;
     * getThemeByStore calls it twice with the same inputs.
     */
    private fun isAddLiveWallpaperTheme(currentThemedata: InspirationThemeData, isLock: Boolean?): Boolean {
        return WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock)
    }

    /**
     * True for APPLY_LOCK_WALLPAPER and APPLY_HOME_LOCK_WALLPAPER.
     */
    internal fun isNeedToChangeLockWallpaper(): Boolean =
        applyWhichWallpaper == 2 || applyWhichWallpaper == 3

    /**
     * True when the store theme applies, or when a classic theme is applied with isLock true; a
     * null isLock only passes the first test.
     */
    internal fun isRestoreDefaultWallpaperTheme(currentThemedata: InspirationThemeData, isLock: Boolean?): Boolean {
        return WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock) || ((currentThemedata.themeTypeByFrom == KEY_CURRENT_CLASSIC_TILE) && (isLock == LOCK_MODE))
    }

    private fun recoverLastTheme() {
        // Runs asynchronously. The saved non-trial theme is used if it exists, otherwise the last
        // updated theme by source. The follow-up steps run only when the apply succeeds and an id
        // was saved, so a theme found through the fallback is applied without them.
        mScope.launch {
            context?.let { mContext ->
                val oldThemeId =
                    Settings.System.getInt(mContext.contentResolver, SETTINGS_CURRENT_NOT_TRIAL_THEME, -1)
                val oldTheme = InspirationThemeRepoImpl.getInstance(mContext).getInspirationThemeById(oldThemeId)
                    ?: InspirationThemeRepoImpl.getInstance(mContext).getLastUpdateInspirationThemeByFrom()
                // 恢复
                val applyService =
                    ServiceProvider.getService(IApplyThemeService::class.java)!! as IApplyThemeService
                val result = oldTheme != null && applyService.applyGeneratedTheme(context as Context, oldTheme)
                if (result && oldThemeId != -1) {
                    // On a tablet context with applyFlipSubDisplay set, the secondary home
                    // wallpaper is rebuilt from the lock bitmap, or from the home bitmap when
                    // there is no lock bitmap.
                    if (DeviceUtil.isTabletDeviceContext(mContext) && (oldTheme?.applyFlipSubDisplay == true)) {
                        AppLogger.log(TAG, "applyFlipSubDisplay:" + oldTheme.id)
                        val (homeBitmap, lockBitmap) = BitmapUtil.getHomeAndLockBitmaps(
                            mContext,
                            oldTheme
                        )
                        ApplyThemeUtil.createSecondaryHomeWallpaper(
                            mContext,
                            lockBitmap ?: homeBitmap,
                            oldTheme,
                        )
                    }

                    // Read after the old theme was applied. The cast throws if there is no current
                    // theme; mScope's handler then swallows the exception.
                    val newTheme =
                        InspirationThemeRepoImpl.getInstance(mContext).getCurrentUseTheme() as InspirationThemeData
                    if (oldTheme != null) {
                        // A child row is passed as both arguments; for a parent, the linked child
                        // is looked up and the parent itself is used if none exists.
                        val parentTheme = if (oldTheme.parentThemeId != -1) {
                            oldTheme
                        } else {
                            InspirationThemeRepoImpl.getInstance(context as Context)
                                .getThemeDataByPid(oldTheme.id!!) ?: oldTheme
                        }
                        (ServiceProvider.getService(IApplyThemeService::class.java)!! as IApplyThemeService)
                            .notifySystemUi(context as Context, oldTheme, parentTheme)
                    }
                    // Marks the restored id as in use; a current theme that was a store trial is
                    // then deleted and AOD creator mode is exited.
                    InspirationThemeRepoImpl.getInstance(mContext).updateInUseItem(oldThemeId)
                    if (newTheme.themeStoreIsTrial) {
                        InspirationThemeRepoImpl.getInstance(mContext).deleteTheme(newTheme)
                        AODCreatorThemeUtil.exitAodCreatorTheme(mContext)
                    }
                }
            }
        }
    }

    private fun reductionLastTheme(): Boolean {
        // Returns false, so getThemeByStore goes on with a normal apply, when there is no context
        // or no saved id. Otherwise it schedules the restore and returns true before the restore
        // runs.
        val mContext: Context = context ?: return false
        val oldThemeId =
            Settings.System.getInt(mContext.contentResolver, SETTINGS_CURRENT_NOT_TRIAL_THEME, -1)
        AppLogger.log(TAG, "reductionLastTheme currentId: $oldThemeId")
        if (oldThemeId < 0) return false
        mScope.launch {
            doApplyTheme(
                mContext,
                ResourceTypeConstants.DESK_WALLPAPER or ResourceTypeConstants.LOCK_WALLPAPER or ResourceTypeConstants.FONT,
                oldThemeId
            )
        }
        return true
    }

    private suspend fun doApplyTheme(context: Context, resType: Int, oldThemeId: Int) {
        // 还原
        val inspirationRepo = InspirationThemeRepoImpl.getInstance(context)
        // Captured before the apply, so the trial check below refers to the theme that was current
        // when the restore started.
        val newTheme = inspirationRepo.getCurrentUseTheme() as InspirationThemeData
        ResManager.applyTheme("InspirationThemeProvider", context, oldThemeId, resType) {
            // `and` binds tighter than `!=`, so this tests the COLORFUL bit of resType. Cleanup
            // runs only on success, with that bit set, and when the replaced theme was a trial.
            if (it && resType and ResourceTypeConstants.COLORFUL != 0 && newTheme.themeStoreIsTrial) {
                AppLogger.log(
                    TAG,
                    "inspirationRepo.deleteTheme(newTheme) exitAodCreatorTheme $newTheme"
                )
                if (newTheme.id != null) {
                    inspirationRepo.deleteTheme(newTheme)
                    AODCreatorThemeUtil.finishTrailAodTheme(context)
                }
                if (!AODCreatorThemeUtil.isAodCreatorMode(context)) {
                    AppLogger.log(TAG, "doApplyTheme deleteTheme, exit AodCreatorMode")
                    AODCreatorThemeUtil.exitAodCreatorTheme(context)
                }
            }
        }
    }

    /**
     * Reverses the read grant given to the AOD package in getCurrentAodData.
     */
    private fun removePermissions(uri: String) {
        context?.revokeUriPermission(
            "com.oplus.aod",
            Uri.parse(uri),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    private fun saveLastTheme() {
        // Asynchronous. The current theme's id is saved only when that theme is not a trial, so a
        // chain of trials keeps pointing at the last real theme.
        mScope.launch {
            context?.let { mContext ->
                val inspirationRepo = InspirationThemeRepoImpl.getInstance(mContext)
                val theme = inspirationRepo.getCurrentUseTheme() as InspirationThemeData
                AppLogger.log(
                    TAG,
                    "saveLastTheme theme: ${theme.themeStoreIsTrial}   id:${theme.id}"
                )
                if (!theme.themeStoreIsTrial) {
                    theme.id?.let { id ->
                        Settings.System.putInt(
                            mContext.contentResolver,
                            SETTINGS_CURRENT_NOT_TRIAL_THEME,
                            id
                        )
                    }
                }
            }
        }
    }

    private suspend fun saveSystemColor(
        inspirationThemeData: InspirationThemeData?,
        bundle: Bundle
    ) {
        // Missing keys fall back to category 0, index 0, twoTone 0 and customColor -1; a missing
        // self colour array is stored as null.
        if (null == inspirationThemeData) return
        inspirationThemeData.inspirationTheme.colorStyle.category =
            bundle.getInt(CATEGORY_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.selectIndex =
            bundle.getInt(INDEX_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.twoTone =
            bundle.getInt(TWO_TONE_KEY, 0)
        inspirationThemeData.inspirationTheme.colorStyle.customColor =
            bundle.getInt(CUSTOM_COLOR_KEY, -1)
        inspirationThemeData.inspirationTheme.colorStyle.selfColor =
            bundle.getIntArray(SELF_COLOR_KEY)
        // 保存数据库
        val inspirationRepo =
            getInspirationThemeRepository()
        inspirationRepo.updateTheme(inspirationThemeData)
        AppLogger.log(
            TAG,
            "EVENT_DESK_SYSTEM_COLOR_PICKER updateSystemColor ${inspirationThemeData.inspirationTheme.colorStyle}"
        )
    }

    private suspend fun updateSystemColor(extras: Bundle?): Bundle? {
        val context = context
        if (extras == null) return null
        val currentUseTheme = inspirationThemeRepository.getCurrentUseTheme()
        if (currentUseTheme == null) {
            return null
        }
        // On fold or pad devices the colours go to the current row and its linked child; without a
        // child the current row is saved again. Elsewhere only the current row is written.
        if (context != null && (DisplayUtils.isFoldOnlyDeviceState(context) || DisplayUtils.isPadDevice())) {
            LogUtils.info(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER isFoldDevice or isPadDevice")
            val inspirationThemeRepository =
                InspirationThemeRepoImpl.getInstance(context)
            val pidTheme =
                inspirationThemeRepository.getThemeDataByPid(currentUseTheme.id!!)
            saveSystemColor(currentUseTheme, extras)

            saveSystemColor(pidTheme ?: currentUseTheme, extras)
        } else {
            saveSystemColor(currentUseTheme, extras)
        }
        return null
    }

    internal suspend fun updateThirdPartyWallpaper(
        extras: Bundle?,
        currentThemeData: InspirationThemeData
    ) {
        // A current theme without an id is written under the repository's next id.
        var id = currentThemeData.id
        if (id == null) {
            id = inspirationThemeRepository.getNextId()
        }

        val currentTime = System.currentTimeMillis()
        val copyThemeData = ParcelableUtils.copyParcelable(currentThemeData)
        if (DisplayUtils.isPadDevice()) {
            // Pad: the copy is generated before its id is reassigned, so generation uses the
            // current theme's id. The linked row gets id + 1 with the main id as parent.
            generateThirdPartyWallpaperThemeData(copyThemeData)

            copyThemeData.id = id
            copyThemeData.createTime = currentTime
            copyThemeData.updateTime = currentTime
            copyThemeData.rank = currentThemeData.rank
            copyThemeData.from = 8
            copyThemeData.inUse = true

            val copyPadData = ParcelableUtils.copyParcelable(copyThemeData)

            copyPadData.id = id + 1
            copyPadData.parentThemeId = id
            copyPadData.inUse = false

            inspirationThemeRepository.updateInspirationTheme(copyThemeData)
            inspirationThemeRepository.updateInspirationTheme(copyPadData)
        } else if (DisplayUtils.isFoldOnlyDeviceState(requireContext())) {
            val newCopyThemeData = copyThemeData
            if (currentThemeData.id == null) {
                LogUtils.warn(TAG, "wrong number $newCopyThemeData")
                return
            }
            // Fold: the child comes from getThemeDataByPid, or is the current theme when there is
            // none. DEVICE_TYPE chooses the rows to regenerate: 16 main, 32 child, 48 both; any
            // other value, including a missing key read as 0, changes nothing.
            val currentPid = newCopyThemeData.id!!
            val pidData = inspirationThemeRepository.getThemeDataByPid(currentPid)
            val pidThemeData = pidData ?: currentThemeData
            val deviceType = extras?.getInt("DEVICE_TYPE") ?: -1
            when (deviceType) {
                16 -> {
                    generateThirdPartyWallpaperThemeData(newCopyThemeData, true)
                    newCopyThemeData.thumbnail =
                        newCopyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail
                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                }

                32 -> {
                    // Only the child is regenerated, but the main row is saved too, because its
                    // outThumbnail now shows the child's lock thumbnail.
                    generateThirdPartyWallpaperThemeData(pidThemeData, false)

                    val wallpaperThemePropertyData = pidThemeData.extThemeData
                    val extOutLockWallpaperStyle =
                        wallpaperThemePropertyData.extLockWallpaperStyle
                    newCopyThemeData.outThumbnail = extOutLockWallpaperStyle.generatedThumbnail

                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    pidThemeData.updateTime = System.currentTimeMillis()

                    inspirationThemeRepository.updateInspirationTheme(pidThemeData)
                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                }

                48 -> {
                    generateThirdPartyWallpaperThemeData(newCopyThemeData, true)
                    generateThirdPartyWallpaperThemeData(pidThemeData, false)
                    // With both screens, the thumbnails are replaced only when the lock screen
                    // changes (applyWhichWallpaper 2 or 3).
                    if (isNeedToChangeLockWallpaper()) {
                        newCopyThemeData.thumbnail =
                            newCopyThemeData.extThemeData.extLockWallpaperStyle.generatedThumbnail

                        val wallpaperThemePropertyData = pidThemeData.extThemeData
                        val wallpaperStyleFold = wallpaperThemePropertyData.extLockWallpaperStyle
                        newCopyThemeData.outThumbnail =
                            wallpaperStyleFold.generatedThumbnail
                    }

                    newCopyThemeData.updateTime = System.currentTimeMillis()
                    pidThemeData.updateTime = System.currentTimeMillis()

                    inspirationThemeRepository.updateInspirationTheme(newCopyThemeData)
                    inspirationThemeRepository.updateInspirationTheme(pidThemeData)
                }

                else -> {
                    LogUtils.info(TAG, "wrong number deviceType $deviceType")
                }
            }
        } else {
            // Phone: a fresh copy of the current theme is regenerated and saved through
            // updateTheme, keeping its id and other fields.
            val newPhoneCopy = ParcelableUtils.copyParcelable(currentThemeData)
            generateThirdPartyWallpaperThemeData(newPhoneCopy)

            newPhoneCopy.updateTime = System.currentTimeMillis()
            inspirationThemeRepository.updateTheme(newPhoneCopy)
        }
    }

    /**
     * Fills themeDataChange.inspirationTheme in place and returns themeDataChange. There are three
     * modes: lock only (home style copied from the origin), lock and desktop (new home style), and
     * desktop only (lock and AOD styles copied from the origin). Each mode runs its parts as
     * parallel mScope jobs and joins them before reading the result.
     */
    suspend fun applyTheme(
        context: Context,
        applyLock: Boolean,
        isWallpaper: Boolean,
        themeDataOrigin: InspirationThemeData,
        themeDataChange: InspirationThemeData,
        saver: ThemeResourceSaver,
        extras: Bundle?,
        fromThemeStore: Int,
        homeFromDesk: String,
        jumpAction: String,
        extra: String?,
        permissionRevokeCallback: IPermissionCallback?,
        uxExtraBundle: Bundle?
    ): InspirationThemeData {
        val themeStoreAuthority = ThemeStoreAuthorities.getIndividuationAuthority(context)
        // The theme-store provider's content URI, which the home and lock resolvers query for
        // preview images.
        val authority = "content://$themeStoreAuthority"
        val themeStoreHomeUri = Uri.parse(authority)
        var isOneShotData = false

        val isOnceTheme: Boolean = uxExtraBundle?.getBoolean("isOneShotTheme") ?: false
        val aodPicUrl: String = uxExtraBundle?.getString("aod_pic_url") ?: ""
        if (isOnceTheme) {
            isOneShotData = true
        }
        val themeConfigDataNew = themeDataChange.inspirationTheme

        // With neither lock nor wallpaper requested, the code falls into the lock-and-desktop
        // branch; getThemeByStore returns before calling it in that case.
        if (!isWallpaper || applyLock) {
            if (!isWallpaper && applyLock) {
                LogUtils.info("InspirationThemeProvider", "applyTheme, apply lock")
                themeConfigDataNew.homeWallpaperStyle =
                    themeDataOrigin.inspirationTheme.homeWallpaperStyle.copy(homeCheckBoxInitIndex = 2)

                val originJob = mScope.launch { OriginImageSaver(
                        themeDataOrigin, applyLock,
                        themeConfigDataNew, context, saver
                    ) }
                val lockJob = mScope.launch {
                    val initLockWallpaperStyle = initLockWallpaperStyle(
                        context, applyLock, themeDataOrigin, themeDataChange, saver, extras ?: Bundle(),
                        fromThemeStore, themeStoreHomeUri, homeFromDesk, jumpAction, extra ?: ""
                    )
                    themeConfigDataNew.lockWallpaperStyle = initLockWallpaperStyle
                }

                val thumbnailJob = mScope.launch { fillOriginThumbnailFallback(
                        themeDataOrigin, themeDataChange,
                        applyLock, context, saver
                    ) }

                val aodJob = mScope.launch { applyAodStyle(
                        isOneShotData, saver, aodPicUrl, themeConfigDataNew,
                        context, themeDataOrigin
                    ) }
                joinAll(originJob, lockJob, thumbnailJob, aodJob)
                themeConfigDataNew.lockWidget = LockWidget()
            } else {
                // Apply lock && desktop
                LogUtils.info("InspirationThemeProvider", "applyTheme, apply lock and desktop")
                val homeWallpaperData = HomeWallpaperStyle()
                homeWallpaperData.homeFromThemeStore = fromThemeStore
                homeWallpaperData.homeWallpaperType = 3
                // Checkbox index 0 for fromThemeStore 2, the live path in getThemeByStore, and 2
                // otherwise, for example 3 from the classic store path.
                homeWallpaperData.homeCheckBoxInitIndex =
                    if (fromThemeStore == 2) 0 else 2
                val recoverJob = mScope.launch { applyThemeRecoverOrigin(
                        themeDataOrigin, applyLock,
                        homeWallpaperData, context, saver,
                        themeStoreHomeUri, homeFromDesk, extras, extra, themeConfigDataNew
                    ) }
                val lockJob = mScope.launch {
                    val initLockWallpaperStyle = initLockWallpaperStyle(
                        context, applyLock, themeDataOrigin, themeDataChange, saver, extras ?: Bundle(),
                        fromThemeStore, themeStoreHomeUri, homeFromDesk, jumpAction, extra ?: ""
                    )
                    themeConfigDataNew.lockWallpaperStyle = initLockWallpaperStyle
                }

                val thumbnailJob = mScope.launch { ThumbnailResolver(
                        themeDataChange, this@InspirationThemeProvider,
                        themeDataOrigin, applyLock, context, saver
                    ) }

                val aodJob = mScope.launch { copyAodStyle(
                        isOneShotData, saver, aodPicUrl, themeConfigDataNew,
                        context, themeDataOrigin
                    ) }
                joinAll(lockJob, recoverJob, thumbnailJob, aodJob)
                themeConfigDataNew.lockWidget = LockWidget()
            }
        } else {
            //Apply desktop
            LogUtils.info("InspirationThemeProvider", "applyTheme, apply desktop")
            // Desktop only: the home style is built fresh, then the lock and AOD styles are copied
            // from the origin after all jobs have joined.
            val homeWallpaperData = HomeWallpaperStyle()
            homeWallpaperData.homeFromThemeStore = fromThemeStore
            homeWallpaperData.homeWallpaperType = 3
            homeWallpaperData.homeCheckBoxInitIndex = 2

            val homeJob = mScope.launch {
                initHomeWallpaperStyle(
                    context, homeWallpaperData, themeDataOrigin, saver,
                    themeStoreHomeUri, homeFromDesk, extras ?: Bundle(), extra ?: ""
                )
            }

            val thumbnailJob = mScope.launch { fillOriginThumbnail(themeDataChange, saver, context) }

            val pathJob = mScope.launch { resolveThumbnailPath(themeDataChange, saver) }

            joinAll(homeJob, thumbnailJob, pathJob)

            themeConfigDataNew.homeWallpaperStyle = homeWallpaperData
            themeConfigDataNew.lockWallpaperStyle =
                themeDataOrigin.inspirationTheme.lockWallpaperStyle.copy()
            themeConfigDataNew.aodStyle =
                themeDataOrigin.inspirationTheme.aodStyle.copy()
        }

        // recover aod type.
        if (applyLock && !isOneShotData) {
            // A lock apply that is not one-shot sets aodType to 10 and sets both AOD secure
            // settings to 0.
            themeConfigDataNew.aodStyle.aodType = 10
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Setting_AodState", 0
            )
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Setting_Aod_ShowWallpaper", 0
            )
        }
        // The store's permission callback is notified only after every job has joined and the
        // styles are set.
        permissionRevokeCallback?.onOperationCompleted()

        return themeDataChange
    }

    /**
     * Entry point for all methods. It returns null without dispatching when the provider has no
     * context or the calling package is empty.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val context = this.context
        if (context == null) {
            LogUtils.info("InspirationThemeProvider", "call : context is null.")
            return null
        }
        val packageName = this.callingPackage
        LogUtils.info(
            "InspirationThemeProvider", "call, method = " + method + ", getCallingPackage() = " + packageName +
                    ", context.getPackageName() = " + context.packageName
        )
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.warn("InspirationThemeProvider", "call, getCallingPackage() = $packageName")
            return null
        }
        return callMethod(method, arg, extras)
    }

    /**
     * The provider exposes no table data; delete, query, insert and update are inert and all work
     * goes through call().
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    /**
     * Uses the saved default or custom home wallpaper URI, depending on whether a custom theme is
     * current. If none is saved, the built-in drawable requested with 1 is saved to a temp file
     * and exposed through FileProvider. With no context, or with no bitmap, the result is "".
     */
    fun getDefaultThemeStoreHomeUri(themeSaver: ThemeResourceSaver): String {
        var defaultUri = ""
        val context = this.context
        if (context != null) {
            val defaultHomeUri = if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                themeSaver.getDefaultCustomHomeWallpaperUri()
            } else {
                themeSaver.getCustomHomeWallpaperUri()
            }
            if (defaultHomeUri == "") {
                val btWallpaper =
                    BitmapUtils2.drawableToBitmap(WallpaperGetter.getInstance(context).getBuiltInDrawable(1))
                btWallpaper?.let { bitmap ->
                    val defaultThemeTempPath = if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                        themeSaver.saveDefaultHomeWallpaperTemp(bitmap)
                    } else {
                        themeSaver.saveDefaultDesktopWallpaperTemp(bitmap)
                    }
                    val uri = getUriForFile(context, defaultThemeTempPath)
                    defaultUri = uri
                }
            } else {
                defaultUri = defaultHomeUri
            }
        }
        return defaultUri
    }

    /**
     * Same pattern for the lock screen, except that themeStoreType 3 takes the default custom home
     * URI instead of the lock URI. Any URI found or created also becomes the theme's thumbnail,
     * and a non-null jumpAction is stored even when there is no context.
     */
    fun getDefaultThemeStoreLockUri(
        themedata: InspirationThemeData,
        themeSaver: ThemeSaver,
        jumpAction: String?,
        themeStoreType: Int
    ): String {
        var uri = ""
        context?.let { c ->
            uri = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                themeSaver.getCustomLockWallpaperUri()
            } else {
                LogUtils.debug(TAG, "getDefaultThemeStoreLockUri themeStoreType: $themeStoreType")
                if (themeStoreType == 3) {
                    themeSaver.getDefaultCustomHomeWallpaperUri()
                } else {
                    themeSaver.getDefaultLockWallpaperUri()
                }
            }
            if (uri == "") {
                val orGetBuiltInDrawable =
                    WallpaperGetter.getInstance(context)
                        .getBuiltInDrawable(2)
                val homeDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                val defaultWallpaperPath: String
                if (null != homeDrawable) {
                    defaultWallpaperPath = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                        themeSaver.saveDefaultCustomLockWallpaperTemp(homeDrawable)
                    } else {
                        themeSaver.saveDefaultLockWallpaperTemp(homeDrawable)
                    }
                    uri = getUriForFile(c, defaultWallpaperPath)
                    themedata.thumbnail = uri
                }
            } else {
                themedata.thumbnail = uri
            }
        }
        jumpAction?.let {
            themedata.themeStoreJumpAction = jumpAction
        }
        return uri
    }

    fun getThemeStoreHomeUri(
        context: Context, uri: Uri, themeBundle: Bundle?, themeSaver: ThemeSaver
    ): String {
        var homeImageUri: String? = null
        // Any exception from the store provider call counts as no result, so the code falls
        // through to the local fallbacks.
        val callResult = try {
            if (themeBundle != null) {
                context.contentResolver.acquireUnstableContentProviderClient(uri)
                    .use { client ->
                        client?.call(
                            METHOD_PREVIEW_HOME_LOCK_IMAGE,
                            null,
                            themeBundle
                        )
                    }
            } else {
                context.contentResolver.acquireUnstableContentProviderClient(uri)
                    .use { client ->
                        client?.call(
                            METHOD_PREVIEW_HOME_LOCK_IMAGE,
                            null,
                            null
                        )
                    }
            }
        } catch (error: Throwable) {
            null
        }
        if (null != callResult) {
            homeImageUri = callResult.getString(PREVIEW_HOME_IMAGE)
        }
        var resultUri = ""
        // Fallback order: the current system wallpaper file, then the saved custom or default home
        // URI, then the built-in drawable requested with 1. When the store did return an image, a
        // saved copy of that image is used; if saving returns null, the result stays "".
        if (TextUtils.isEmpty(homeImageUri)) {
            LogUtils.info(TAG, "getThemeStoreHomeUri:homeImageUri is null")
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperGetter = WallpaperGetter.getInstance(context)
            val homeWallpaperOriginFd = wpm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)
            if (homeWallpaperOriginFd != null) {
                LogUtils.debug(TAG, "home homeWallpaperOriginFd $homeWallpaperOriginFd")
                val fileDescriptor = homeWallpaperOriginFd.fileDescriptor
                fileDescriptor?.let {
                    val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                    resultUri = getUriForFile(
                        context,
                        themeSaver.saveDesktopWallpaper(bitmap!!, persist = true)
                    )
                    // Recycled after saving, so the bitmap must not be used after the save call.
                    bitmap.recycle()
                }
            } else {
                val homeWallpaperUri = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                    themeSaver.getCustomHomeWallpaperUri()
                } else {
                    themeSaver.getDefaultCustomHomeWallpaperUri()
                }
                if (homeWallpaperUri == "") {
                    LogUtils.debug(TAG, "homeWallpaperOriginFd is all null get default wallpaper")
                    val orGetBuiltInDrawable = wallpaperGetter.getBuiltInDrawable(1)
                    val homeDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                    if (null != homeDrawable) {
                        val defaultWallpaperPath = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                            themeSaver.saveDefaultDesktopWallpaperTemp(homeDrawable)
                        } else {
                            themeSaver.saveDefaultHomeWallpaperTemp(homeDrawable)
                        }
                        resultUri =
                            getUriForFile(context, defaultWallpaperPath)
                        homeDrawable.recycle()
                    }
                } else {
                    resultUri = homeWallpaperUri
                }
            }
        } else {
            LogUtils.info(TAG, "getThemeStoreHomeUri:homeImageUri: $homeImageUri")
            homeImageUri?.let {
                val imageUri = themeSaver.saveDesktopWallpaperByUri(it)
                imageUri?.let {
                    resultUri = imageUri
                }
            }
        }
        return resultUri
    }

    /**
     * Returns the lock image URI and also writes it to themedata.thumbnail, with the jump action
     * as the theme's jump action. Unlike getThemeStoreHomeUri, provider call and JSON parse errors
     * here are not caught and reach the caller.
     */
    fun getThemeStoreLockUri(
        context: Context,
        uri: Uri?,
        themeBundle: Bundle?,
        themedata: InspirationThemeData,
        themeSaver: ThemeSaver,
    ): String {
        val homeImageUri: String
        var lockImageUri: String
        var resultString: String? = null
        // With a store bundle, the inspiration query returns JSON text under "result", and image
        // and jumpAction are read from it. Without a bundle, the preview query is read directly,
        // with the lock image falling back to the alternate image key.
        if (null != themeBundle) {
            var jumpAction = ""
            val callResult =
                context.contentResolver.acquireUnstableContentProviderClient(uri).use { client ->
                    client?.call(
                        METHOD_INSPIRATION_THEME,
                        null,
                        themeBundle
                    )
                }
            if (null != callResult) {
                resultString = callResult.getString(RESULT)
            }
            LogUtils.info(TAG, "getThemeStoreLockUri:resultString: $resultString")
            if (null != resultString) {
                val json = JSONObject(resultString)
                lockImageUri = if (json.has(IMAGE)) json.getString(IMAGE) else ""
                jumpAction = if (json.has(JUMP_ACTION)) json.getString(JUMP_ACTION) else ""
            } else {
                lockImageUri = ""
            }
            // homeImageUri holds the jump action in both branches, and is stored as
            // themeStoreJumpAction at the end.
            homeImageUri = jumpAction
        } else {
            val callResult = context.contentResolver.acquireUnstableContentProviderClient(uri).use { client ->
                client?.call(METHOD_PREVIEW_HOME_LOCK_IMAGE, null, null)
            }
            lockImageUri = callResult?.getString(PREVIEW_HOME_LOCK_IMAGE) ?: ""
            if (TextUtils.isEmpty(lockImageUri)) {
                lockImageUri = callResult?.getString(PREVIEW_HOME_LOCK_IMAGE_ALT) ?: ""
            }
            homeImageUri = callResult?.getString(JUMP_ACTION) ?: ""
        }
        var finalLockImageUri = ""
        // Same fallback order as the home lookup, but for FLAG_LOCK and the built-in drawable
        // requested with 2. A store image is saved as a temporary lock file instead.
        if (TextUtils.isEmpty(lockImageUri)) {
            LogUtils.info(TAG, "getThemeStoreLockUri:lockImageUri is null")
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperGetter = WallpaperGetter.getInstance(context)
            val lockWallpaperOriginFd = wpm.getWallpaperFile(WallpaperManager.FLAG_LOCK)
            if (lockWallpaperOriginFd != null) {
                LogUtils.debug(TAG, "lock lockWallpaperOriginFd $lockWallpaperOriginFd")
                val fileDescriptor = lockWallpaperOriginFd.fileDescriptor
                fileDescriptor?.let {
                    val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                    finalLockImageUri = getUriForFile(
                        context,
                        themeSaver.saveLockscreenWallpaper(bitmap!!, persist = true)
                    )
                    bitmap.recycle()
                }
            } else {
                val lockWallpaperUri = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                    themeSaver.getCustomLockWallpaperUri()
                } else {
                    themeSaver.getDefaultLockWallpaperUri()
                }
                if (lockWallpaperUri == "") {
                    LogUtils.debug(TAG, "lockWallpaperOriginFd is all null get default wallpaper")
                    val orGetBuiltInDrawable = wallpaperGetter.getBuiltInDrawable(2)
                    val lockDrawable = BitmapUtils.drawableToBitmap(orGetBuiltInDrawable)
                    if (null != lockDrawable) {
                        val defaultWallpaperPath = if (SystemCompatUtil.isCurrentCustomTheme(context)) {
                            themeSaver.saveDefaultCustomLockWallpaperTemp(lockDrawable)
                        } else {
                            themeSaver.saveDefaultLockWallpaperTemp(lockDrawable)
                        }
                        finalLockImageUri = getUriForFile(context, defaultWallpaperPath)
                        lockDrawable.recycle()
                    }
                } else {
                    finalLockImageUri = lockWallpaperUri
                }
            }
        } else {
            finalLockImageUri = themeSaver.saveLockscreenWallpaperUriTemp(lockImageUri)
        }
        themedata.thumbnail = finalLockImageUri
        themedata.themeStoreJumpAction = homeImageUri
        return finalLockImageUri
    }

    /**
     * Only touches the application context; the repository, the scope users and the services are
     * resolved later, on the first call.
     */
    override fun onCreate(): Boolean {
        AbsWallpapersApp.getAppContext()
        return false
    }

    /**
     * No rows are served; every caller must use call() instead.
     */
    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        return 0
    }
}
