package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

class InspirationThemeProvider : ContentProvider() {
    /**
     * Created on first use rather than at provider construction, so a provider that never reaches
     * it never builds the repository.
     */
    private val inspirationThemeRepository by lazy { InspirationThemeRepository() }
    private var mScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    /**
     * Shared Mutex for work launched on mScope; coroutines that lock it run one at a time instead
     * of interleaving on Dispatchers.Default.
     */
    private val mutex = Mutex()
    /**
     * -1 means no target wallpaper has been chosen yet; the value is kept per provider instance,
     * not persisted.
     */
    private var applyWhichWallpaper: Int = -1

    companion object {
        private const val BUNDLE_THUMBNAIL_FILE_URI = "thumbnail_file_uri"
        /**
         * The key string says "asset" although the constant name says "ASSERT"; callers must send
         * the string value, not the name.
         */
        private const val BUNDLE_THUMBNAIL_ASSERT_NAME = "thumbnail_asset_name"
        //since API 34
        private const val SDK_VISION_34 = 34

        //apply which wallpaper key
        private const val APPLY_THEME_TYPE = "apply_theme_type"
        private const val KEY_TYPE = "type"
        /**
         * Key strings here are external contract values: home image is read from
         * "live_wallpaper_image" and lock image from "image", despite the constant names.
         */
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
        /**
         * The key string is "isTrialRecover" and differs from the constant name, so the wire value
         * must stay exactly as written.
         */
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
        /**
         * Method names reached by callers through ContentProvider.call; changing any string breaks
         * callers that send the old name.
         */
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
        /**
         * Value of RESET_CODE meaning the lock clock backup reset succeeded.
         */
        private const val RESET_SUCCESS = "success"

        private const val RESULT_KEY_VIDEO_WALLPAPER_PARAM = "video_wallpaper_param"
        private const val RESULT_KEY_SUPPORT_VIDEO_WALLPAPER = "video_wallpaper_result"

    }
}
