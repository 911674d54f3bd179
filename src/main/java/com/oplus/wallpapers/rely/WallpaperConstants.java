/*
 * Gathers the wallpaper library's shared constants in one place: integer codes for wallpaper
 * kinds, modes, errors, statistics and animation levels; string keys for saved settings and backup
 * data; package names, file names and suffixes; and size and scale figures. The class is abstract
 * and declares no methods, so code only reads its static fields. Fields of primitive or String
 * type set from literals are compile-time constants, so each caller gets the value copied in when
 * it is compiled, while the three Float fields are boxed objects and are not. Several groups reuse
 * the same numbers, so a value only means something together with the group it came from.
 */
package com.oplus.wallpapers.rely;

/**
 * 壁纸aar库的公共常量
 */
public abstract class WallpaperConstants {

    // 无效的资源Id，用户无法获取到的资源
    public static final int INVALID_RES_ID = 0;
    /**
     * Sits beside STATIC_WALLPAPER (1) and DYNAMIC_WALLPAPER (2) as the third wallpaper kind code,
     * and shares -1 with ERROR_CODE_UNKNOWN_ERROR and SETTING_INT_DEFAULT_VALUE.
     */
    public static final int UNSUPPORTED_WALLPAPER = -1;
    /**
     * EDIT_ACTIVITY_DESK_LOADING_FINISH and EDIT_ACTIVITY_LOCK_TEMP_LOADING_FINISH are built from
     * these, so changing NUM2 or NUM4 changes those values and the total too.
     */
    public static final int NUM0 = 0;
    public static final int NUM1 = 1;
    public static final int NUM2 = 2;
    public static final int NUM3 = 3;
    public static final int NUM4 = 4;
    public static final int STATIC_WALLPAPER = 1;
    public static final int DYNAMIC_WALLPAPER = 2;
    /**
     * Counts are 0 when unsupported, 2 normally and 4 on fold devices, which is twice the normal
     * count.
     */
    public static final int UNSUPPORTED_WALLPAPER_COUNT = 0;
    public static final int NORMAL_WALLPAPER_COUNT = 2;
    public static final int FOLD_WALLPAPER_COUNT = 4;

    /**
     * The three loading stages take separate bits: 1, 2 and 2 × 4 = 8. Because no bits overlap,
     * the sum 1 + 2 + 8 = 11 equals their bitwise OR. A value with all three stages ORed in
     * therefore compares equal to EDIT_ACTIVITY_TOTAL_LOADING_FINISH. A new stage needs an unused
     * bit such as 16 and must also be added to the total.
     */
    public static final int EDIT_ACTIVITY_LOCK_LOADING_FINISH = 1;
    public static final int EDIT_ACTIVITY_DESK_LOADING_FINISH = NUM2;
    public static final int EDIT_ACTIVITY_LOCK_TEMP_LOADING_FINISH = NUM2 * NUM4;
    public static final int EDIT_ACTIVITY_TOTAL_LOADING_FINISH =
            EDIT_ACTIVITY_LOCK_LOADING_FINISH + EDIT_ACTIVITY_DESK_LOADING_FINISH
                    + EDIT_ACTIVITY_LOCK_TEMP_LOADING_FINISH;
    public static final String WALLPAPER_CAMERA_DIR =
            "Photo";
    public static final String WALLPAPER_CREATE_HAD_SET_WALLPAPERS_DIR =
            "had_used_wallpaper";
    public static final String WALLPAPER_CREATE_FROM_FLAG =
            "wallpaper_create_from_flag";
    public static final String WALLPAPER_CREATE_ULR_KEY =
            "CREATE_IMAGE_URL";


    public static final String COLORFULENGINE_PKG_NAME =
            "com.heytap.colorfulengine";
    public static final String LIVEPICKER_PKG_NAME =
            "com.android.wallpaper.livepicker";


    /**
     * The largest value an 8-bit channel can hold, 2^8 − 1.
     */
    public static final int MAX_ALPHA = 255;

    /**
     * The 1024L literal makes the product a long, 1,048,576 bytes. UNIT_STEP_BYTE is the factor of
     * 1024 between neighbouring byte units.
     */
    public static final long BYTE_ONE_M_BYTE = 1024L * 1024;
    public static final long UNIT_STEP_BYTE = 1024;

    /**
     * An 8-bit sample spans 0..255 and a 10-bit sample spans 0..1023.
     */
    public static final int BITS_PER_SAMPLE_8 = 8;
    public static final int BITS_PER_SAMPLE_10 = 10;


    /**
     * Both temporary file suffixes are the same ".png" string.
     */
    public static final String THEME_CREATE_TEMP_FILE_SUFFIX =
            ".png";
    public static final String WALLPAPER_CREATE_TEMP_FILE_SUFFIX =
            ".png";

    public static final String KEY_LOCK_WALLPAPER_BACKUPED = "key_lock_wallpaper_backuped";

    public static final String KEY_AI_MATTING_GALLEY_LABEL = "key_ai_matting_galley_label";
    public static final String KEY_AI_MATTING_GALLEY_SCORE = "key_ai_matting_galley_score";

    /**param*/
    public static final String WALLPAPER_THUMBNAIL = "thumbnail";
    public static final String WALLPAPER_CURRENT_POSITION = "currentPosition";
    public static final String WALLPAPER_THUMBNAIL_DIR = "wallpapers_thumbnail";
    public static final String ONLINE_LOCK_THUMBNAIL_URI = "online_lock_thumbnail_uri";
    /**
     * Appending FOLD_SECONDARY_DATA_SUFFIX to ONLINE_LOCK_THUMBNAIL_URI gives exactly this key.
     * The system pair below follows the same pattern.
     */
    public static final String ONLINE_LOCK_THUMBNAIL_URI_SECONDARY = "online_lock_thumbnail_uri_secondary";
    public static final String ONLINE_SYSTEM_THUMBNAIL_URI = "online_system_thumbnail_uri";
    public static final String ONLINE_SYSTEM_THUMBNAIL_URI_SECONDARY = "online_system_thumbnail_uri_secondary";
    /**
     * SCALE_ANIMATION_VALUE and ENLARGE_SCALE are both 1.1, ten percent above DEFAULT_SCALE. A
     * scale of 1 leaves the size unchanged.
     */
    public static final float SCALE_ANIMATION_VALUE = 1.1f;
    public static final float DEFAULT_SCALE = 1f;
    public static final float ENLARGE_SCALE = 1.1f;

    public static final String THUMBNAIL_URI = "thumbnail_uri";
    public static final String THUMBNAIL_SUB_URI = "thumbnail_sub_uri";
    public static final String THUMBNAIL_SMALL_URI = "thumbnail_small_uri";

    public static final String SOURCE_BACKUP_RESTORE = "BackupRestore";
    public static final String SOURCE_CLOUD_BACKUP_RESTORE = "CloudBackupRestore";
    public static final String SOURCE_PHONE_CLONE = "PhoneClone";
    public static final String IS_PAD_DEVICES = "is_pad_devices";
    public static final String IS_FLIP_DEVICES = "is_flip_devices";
    public static final String IS_FOLD_DEVICES = "is_fold_devices";
    public static final String FAIL_REASON = "fail_reason";
    public static final String BACKUP_OS_VERSION = "backup_os_version";
    public static final String BACKUP_DEVICE_BRAND = "backup_device_brand";
    public static final String BACKUP_DEVICE_REGION = "backup_device_region";
    public static final String BACKUP_DEVICE_WALLPAPERS_VERSION = "backup_device_wallpapers_version";
    public static final String ALLOW_BACKUP_SUPPORTED = "allowBackup";
    public static final String KEY_HOME_WALLPAPER_TYPE = "key_home_wallpaper_type";
    public static final String KEY_HOME_WALLPAPER_STYLE = "key_home_wallpaper_style";
    public static final String KEY_HOME_SCROLL_WITH_DESKTOP = "key_home_scroll_with_desktop";
    public static final String KEY_HOME_BLUR_STYLE = "key_home_blur_style";
    public static final String KEY_HOME_GLASS_TEXTURE = "key_home_glass_texture";
    public static final String KEY_HOME_LIVE_PHOTO_STATE = "key_home_live_photo_state";
    public static final String KEY_LOCK_WALLPAPER_TYPE = "key_lock_wallpaper_type";
    public static final String KEY_LOCK_CLOCK_TYPE = "key_lock_clock_type";
    public static final String KEY_LOCK_CLOCK_COLOR = "key_lock_clock_color";
    public static final String KEY_LOCK_CLOCK_STYLE = "key_lock_clock_style";
    public static final String KEY_LOCK_DATE_STYLE = "key_lock_date_style";
    public static final String KEY_LOCK_CLOCK_BACKUP_SETTINGS = "key_lock_clock_backup_settings";
    public static final String KEY_WALLPAPER_CHANGE_SKELETON = "wallpaper_change_skeleton";
    public static final String KEY_WALLPAPER_CHANGE_SKELETON_OUT = "wallpaper_change_skeleton_out";
    public static final String KEY_WALLPAPER_IS_CONFIGCHANGED = "wallpaper_is_configchanged";
    public static final String KEY_LOCK_GLASS_TEXTURE = "key_lock_glass_texture";
    public static final String KEY_LOCK_BLUR = "key_lock_blur";
    public static final String KEY_LOCK_DEPTH = "key_lock_depth";
    public static final String KEY_AOD_STYLE = "key_aod_style";
    public static final String KEY_AOD_DISPLAY_MODE = "key_aod_display_mode";
    public static final String KEY_LOCK_CLOCK_WEIGHT = "key_lock_clock_weight";
    public static final String KEY_LOCK_LIVE_PHOTO_STATE = "key_lock_live_photo_state";
    public static final String KEY_BIG_CLOCK_TYPE = "key_big_lock_type";
    public static final String KEY_FASHION_WOLD_TYPE = "key_fashion_wold_type";
    public static final String KEY_GRAFFITI_WOLD_TYPE = "key_graffiti_wold_type";
    public static final String KEY_SETTING_WALLPAPER_DATA = "setting_wallpaper_data";
    public static final String KEY_SETTING_KEYGUARD_STYLE_DATA = "keyguard_style_personality_data";
    public static final String KEY_SETTING_WALLPAPER_MODE = "setting_wallpaper_mode";
    public static final String KEY_SETTING_WALLPAPER_IS_SCROLL = "setting_wallpaper_is_scroll";
    public static final String KEY_SETTING_WALLPAPER_RESULT = "setting_wallpaper_result";
    public static final String KEY_SORT_TYPE = "key_sort_type";
    public static final String KEY_SORT_POSITION = "key_sort_position";
    public static final String KEY_THEMES_COUNT = "key_themes_count";
    public static final String KEY_THEMES_TYPE = "key_themes_type";
    public static final String KEY_THEMES_TYPE_NUMBER = "key_themes_type_number";
    public static final String KEY_LOCK_DYNAMIC_ALBUM_GRAFFITI_STYLE = "lock_graffiti_style";
    public static final String KEY_LOCK_PHOTO_FRAME_STYLE_TYPE = "lock_photo_frame_style_type";
    public static final String KEY_PHOTO_FRAME_TYPE = "key_photo_frame_type";
    public static final String KEY_LOCK_ATTITUDE_MAGAZINE_TEXT_STYLE = "lock_magazine_text_style";
    public static final String KEY_AOD_CLASSIC_TYPE = "key_aod_classic_type";

    /**
     * The unknown error is -1. The rest count up from ERROR_CODE_DEVICES_NOT_SUPPORTED, so the six
     * specific codes are 100 through 105, and moving the base moves all of them.
     */
    public static final int ERROR_CODE_UNKNOWN_ERROR = -1;
    public static final int ERROR_CODE_DEVICES_NOT_SUPPORTED = 100;
    public static final int ERROR_CODE_PERMISSION_NOT_GRANTED = ERROR_CODE_DEVICES_NOT_SUPPORTED + 1;
    public static final int ERROR_CODE_WALLPAPER_NOT_SUPPORT_BACKUP = ERROR_CODE_DEVICES_NOT_SUPPORTED + 2;
    public static final int ERROR_CODE_OS_NOT_SUPPORT_BACKUP = ERROR_CODE_DEVICES_NOT_SUPPORTED + 3;
    public static final int ERROR_CODE_BACK_UP_SETTINGS_MISSING = ERROR_CODE_DEVICES_NOT_SUPPORTED + 4;
    public static final int ERROR_CODE_NOT_ALL_WALLPAPER_SUPPORT_BACKUP = ERROR_CODE_DEVICES_NOT_SUPPORTED + 5;

    public static final String INLAY_WALLPAPER = "inlay_wallpaper";

    //setting智能化或者排序包名
    public static final String DEFAULT_UNLOCK_PKG = "com.android.systemui";
    public static final String KEYGUARD_PKG = "com.android.keyguard";
    public static final String UNLOCK_CHANGE_PKG = "oplus_customize_unlock_change_pkg";

    public static final String MAIN_LOCK_WALLPAPER_TYPE = "MAIN_LOCK_WALLPAPER_TYPE";
    public static final String MAIN_HOME_WALLPAPER_TYPE = "MAIN_HOME_WALLPAPER_TYPE";
    public static final String SUB_LOCK_WALLPAPER_TYPE = "SUB_LOCK_WALLPAPER_TYPE";
    public static final String SUB_HOME_WALLPAPER_TYPE = "SUB_HOME_WALLPAPER_TYPE";

    public static final String MAIN_DYNAMIC_WALLPAPER = "main_dynamic_wallpaper";
    public static final String SUB_DYNAMIC_WALLPAPER = "sub_dynamic_wallpaper";

    public static final String KEY_SUB_LOCK_CLOCK_BACKUP_SETTINGS = "key_sub_lock_clock_backup_settings";

    public static final String KEY_WALLPAPER_MYTHEME_CURRENT_POSITION = "wallpaper_mytheme_current_position";

    public static final String KEY_THEMES_TYPE_LIST = "key_themes_type_list";

    public static final int SUPPORT_2_DATA_VERSION = 15060000;


    public static final String KEY_COMPLETE_COUNT = "complete_count";
    public static final String KEY_MAX_COUNT = "max_count";
    public static final String THEME_FILE_LIST_FILE_NAME = "fileList";
    public static final String THEME_LIVE_PHOTO_FILE_NAME = "live_photo";
    public static final String THEME_LIVE_PHOTO_VIDEO_FILE_NAME = "live_photo_video";
    public static final float THUMBNAIL_SIZE = 0.3f;

    /**
     * This is the same -1 as UNSUPPORTED_WALLPAPER and ERROR_CODE_UNKNOWN_ERROR, so a -1 read back
     * means nothing without knowing which field it was compared with.
     */
    public static final int SETTING_INT_DEFAULT_VALUE = -1;

    /**
     * Suffixes for per-screen data. For example, KEY_LOCK_BLUR + FOLD_MAIN_DATA_SUFFIX
     * concatenates to "key_lock_blur_main".
     */
    public static final String FOLD_MAIN_DATA_SUFFIX = "_main";
    public static final String FOLD_SECONDARY_DATA_SUFFIX = "_secondary";

    /**
     * These are declared as boxed Float, not float, so they are not compile-time constants and are
     * unboxed when used in arithmetic. The widths rise in steps of 24: 296, 320, 344.
     */
    public static final Float SETTING_WALLPAPER_DEFAULT_WIDTH = 296f;
    public static final Float SETTING_WALLPAPER_MID_WIDTH = 320f;
    public static final Float SETTING_WALLPAPER_LARGE_WIDTH = 344f;

    /**
     * A 3 × 3 matrix has nine entries.
     */
    public static final int MATRIX_ARRAY_SIZE = 9;

    /**
     * The wallpaper kind statistic codes run from 0 (STATISTIC_STATIC_WALLPAPER) to 8. Values 7
     * and 8 are reused below by STATISTIC_THEME_DATA_FROM_DESKTOP and
     * STATISTIC_THEME_DATA_FROM_THEME_MANAGER, so the two groups only differ by where they are
     * read.
     */
    public static final int STATISTIC_OPLUS_LIVE_WALLPAPER = 1;
    public static final int STATISTIC_LIVE_PHOTO_WALLPAPER = 2;
    public static final int STATISTIC_VIDEO_WALLPAPER = 3;
    public static final int STATISTIC_THEME_STORE_WALLPAPER = 4;
    public static final int STATISTIC_AI_WALLPAPER = 5;
    public static final int STATISTIC_FOLLOW_LOCK = 6;
    public static final int STATISTIC_STATIC_WALLPAPER = 0;
    public static final int STATISTIC_PURE_COLOR = 7;
    public static final int STATISTIC_GRADIENT_COLOR = 8;

    //插画壁纸
    public static final String PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH = "oplus_customize_pictorial_auto_play";
    /**
     * The closed state of the switch is 0, the same number as OFF below.
     */
    public static final int PICTORIAL_CONFIG_SWITCH_CLOSED = 0;

    public static final String UX_DESIGN_COLOR_INTENT_ACTION = "com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS";
    public static final String UX_DESIGN_COLOR_INTENT_KEY = "key_jump_from_wallpaper";
    public static final String COLOR_ACTIVITY_START_FROM_KEY = "start_from";

    public static final int STATISTIC_THEME_DATA_FROM_DESKTOP = 7;
    public static final int STATISTIC_THEME_DATA_FROM_THEME_MANAGER = 8;
    public static final String REASON_LIVE_PHOTO_OPEN = "LivePhotoOpen";
    public static final String REASON_LOCK_WALLPAPER_SYNC = "lockWallpaperSync";
    /**
     * 16 and 32 are single bits (1 << 4 and 1 << 5). Both displays together make 48, and a bitwise
     * AND with either flag picks out one display.
     */
    public static final int FLAG_MAIN_DISPLAY = 16;
    public static final int FLAG_SUB_DISPLAY = 32;

    public static final String BRAND_OPPO = "brand_oppo";
    public static final String BRAND_REALME = "realme";
    public static final String BRAND_ONEPLUS = "oneplus";
    public  static final String OS_VERSION_15 = "os_version_15";
    public  static final String OS_VERSION_16 = "os_version_16";

    /**
     * The codes 0, 1 and 2 follow the order of the 14, 15 and 16 in their names. They share these
     * numbers with other groups, such as NUM0 to NUM2.
     */
    public static final int TYPE_FROM_14 = 0;
    public static final int TYPE_FROM_15 = 1;
    public static final int TYPE_FROM_16 = 2;

    // 壁纸选择页面横向滑动的动画等级
    public static final int ANIMATION_LEVEL_B_PLUS = 3;
    public static final int ANIMATION_LEVEL_B = 4;
    public static final int ANIMATION_LEVEL_A = 2;
    public static final int ANIMATION_LEVEL_A_PLUS = 1;

    public static final int OFF = 0;  //关闭
    public static final int ON = 1;
    /**
     * Home is 1 and lock is 2, which are separate bits. BOTH at 3 therefore equals 1 | 2, and a
     * bitwise AND with either single mode tells whether that screen is included.
     */
    public static final int HOMESCREEN_WALLPAPER_MODE_VALUE = 1; //主屏
    public static final int LOCKSCREEN_WALLPAPER_MODE_VALUE = 2; //锁屏
    public static final int BOTH_LOCK_HOME_WALLPAPER_MODE_VALUE = 3;  //主屏和锁屏

    //静帧转色标准
    public static final int M3_BRIGHT_WALLPAPER_THRESHOLD = 90;

    /**
     * This matches BITS_PER_SAMPLE_10 in value only. The two constants belong to different groups.
     */
    public static final int COLOR_STANDARD_P3 = 10;
}
