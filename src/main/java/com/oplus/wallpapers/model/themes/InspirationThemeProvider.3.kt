package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.content.Intent
import android.os.Bundle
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
import com.oplus.wallpapers.rely.utils.DisplayUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.x0

class InspirationThemeProvider : ContentProvider() {

    lateinit var mScope: CoroutineScope

    companion object {
        private const val TAG = "InspirationThemeProvider"
        const val GET_THEME_MODEL: String = "get_theme_model"
        const val SUPPORT_VIDEO_WALLPAPER: String = "support_video_wallpaper"
        const val REVOKE_PERMISSION: String = "revoke_permission"

        const val THEME_STORE_APPLY_THEME: String = "themestore_apply_theme"
        const val ON_THIRD_WALLPAPER_APPLIED: String = "on_third_wallpaper_applied"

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
    }


    private fun callMethod(method: String, arg: String?, extras: Bundle?): Bundle? {
        var bundle: Bundle? = null
        when (method) {
            "get_last_theme_info_before_trial" -> {
                if (!AbsWallpapersApp.hasAppContext()) {
                    AppLogger.i(TAG, "get_last_theme_info_before_trial WallpapersApp not init")
                    return Bundle().apply { putBoolean("type", false) }
                }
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
                bundle = runBlocking {
                    CurrentAodDataLoader(this@InspirationThemeProvider)
                }
            }

            "set_current_aod_data" -> {
                runBlocking {
                    AodThumbnailApplier(extras, this@InspirationThemeProvider)
                }
            }

            "aod_change_type" -> {
                runBlocking {
                    AodTypeApplier(extras, this@InspirationThemeProvider)
                }
            }

            GET_THEME_MODEL -> {
                bundle = runBlocking {
                    ApplyThemeTypeLoader(this@InspirationThemeProvider)
                }
            }

            THEME_STORE_APPLY_THEME -> {
                getThemeByStore(extras)
            }

            ON_THIRD_WALLPAPER_APPLIED -> {
                runBlocking {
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
                    CoroutineScope(x0.b())
                        .launch { ThirdPartyApplyCoroutine(this@InspirationThemeProvider, extras) }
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
                    var inspirationTheme =
                        themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
                    if (inspirationTheme.isEmpty()
                        && context != null
                        && ThemeDataUtils.useLockWallpaperForHome(themeData, context)
                    ) {
                        inspirationTheme =
                            themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
                    }
                    if (inspirationTheme.isEmpty()) {
                        inspirationTheme = themeData.inspirationTheme.homeWallpaperStyle.homeWallpaper
                    }
                    AppLogger.d(TAG, "get_desktop_thumbnail inspirationTheme:$inspirationTheme")
                    if (!inspirationTheme.startsWith("content://")) {
                        val bundle = Bundle()
                        val extra = "inspiration_theme_templates" + File.separator + inspirationTheme
                        bundle.putString(
                            DESKTOP_THUMBNAIL_ASSET_NAME,
                            extra
                        )
                        bundle
                    } else {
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
                        val bundle2 = Bundle()
                        bundle2.putString(
                            BUNDLE_DESKTOP_FILE_URI,
                            inspirationTheme
                        )
                        bundle2
                    }
                }
            }

            REVOKE_DESKTOP_THUMBNAIL_PERMISSION -> {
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
                mScope.launch {
                    StatisticsReporter()
                }
            }

            REVOKE_PERMISSION -> {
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
                bundle = Bundle()
                bundle.putBoolean(
                    "video_wallpaper_result",
                    AppFeatureUtil.isVideoWallpaperFeature()
                )
                bundle.putBundle("video_wallpaper_param", MediaVideoUtil.createVideoTrimParams(false))
                return bundle
            }

            KEY_LOCK_CLOCK_BACKUP_SETTINGS -> {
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

                if (PersonalConfig.getInstance(this.requireContext())
                        .getBoolean("key_lock_wallpaper_backuped")
                ) {
                    CoroutineScope(x0.b()).launch {
                        val theme = getInspirationThemeRepository().getCurrentUseTheme() ?: return@launch
                        val inspirationTheme = theme.inspirationTheme
                        inspirationTheme.lockWidget.setStyleData(clockStyleData)

                        val previewBitmap = WallpaperBitmapUtils.loadPreviewBitmap(
                            AbsWallpapersApp.getAppContext(),
                            theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.toUri()
                        )
                        if (previewBitmap != null) {
                            val saver = ThemeResourceSaver(
                                AbsWallpapersApp.getAppContext(),
                                theme.id ?: 0
                            )
                            val path =
                                ServiceProvider.getService(IThemeEditService::class.java)!!.getThemeThumbnail(
                                    AbsWallpapersApp.getAppContext(), saver, previewBitmap,
                                    lockStyleData = settings
                                )
                            theme.setThumbnail(
                                ServiceProvider.getService(
                                    IThemeEditService::class.java
                                )!!.getUriForFile(AbsWallpapersApp.getAppContext(), path)
                            )
                        }
                        if (DisplayUtils.isFoldOnlyDeviceState(AbsWallpapersApp.getAppContext())) {
                            val subTheme = getInspirationThemeRepository()
                                .getThemeDataByPid(theme.id ?: 0) ?: return@launch
                            subTheme.inspirationTheme.lockWidget.setStyleData(subLockSettings)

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
                                    ), subPreview, lockStyleData = settings
                                )
                            theme.setOutThumbnail(
                                ServiceProvider.getService(IThemeEditService::class.java)!!.getUriForFile(
                                    AbsWallpapersApp.getAppContext(), subPath
                                )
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
                val aodType = extras?.getInt("aodType") ?: 0
                changeAodType(aodType)
            }

            else -> AppLogger.i(TAG, "$method not support")
        }
        return bundle
    }

}
