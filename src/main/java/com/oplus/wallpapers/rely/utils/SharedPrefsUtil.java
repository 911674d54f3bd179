/*
 * Static helpers read and write one private SharedPreferences file, named in openPreferences, and
 * hold the key names and int flag values that callers use with it. Each getter returns the
 * caller's default when the key is absent. Each setter opens an editor, stores one value and calls
 * apply, which updates memory at once and writes to disk in the background. All methods go through
 * getPreferences, so every key shares the same file whichever context is passed.
 */
package com.oplus.wallpapers.rely.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly.
 */
public abstract class SharedPrefsUtil {

    /**
     * Every ON/OFF constant pair below uses this same 1 and 0. The flags are ints, so they are
     * read with getInt and stored with putInt.
     */
    public static final int VALUE_ON = 1;
    public static final int VALUE_OFF = 0;

    public static final String OS_UPDATE_PREFS = "os_update_prefs";
    public static final String STATISTICS_OS_ROM_TIMESTAMPS = "statistics_os_rom_timestamps";

    public static final String KEY_AGREE_WALLPAPER_DOWNLOAD_STATEMENT = "agree_wallpaper_download_statement";
    public static final int VALUE_WALLPAPER_DOWNLOAD_ON = 1;
    public static final int VALUE_WALLPAPER_DOWNLOAD_OFF = 0;

    public static final String KEY_AGREE_AI_STATEMENT = "agree_ai_statement";
    public static final String KEY_AGREE_AI_COPY_WRITER_STATEMENT = "agree_ai_copy_writer_statement";
    public static final String KEY_AGREE_AI_VIDEO_MATTING_STATEMENT = "agree_ai_video_matting_statement";
    public static final String KEY_AGREE_AI_CAMERA_MOVEMENT_STATEMENT = "agree_ai_camera_movement_statement";

    public static final String KEY_AI_STATEMENT_CLICKED = "agree_ai_statement_clicked";
    public static final int VALUE_AI_ON = 1;
    public static final int VALUE_AI_OFF = 0;
    public static final int VALUE_AI_COPY_WRITER_ON = 1;
    public static final int VALUE_AI_COPY_WRITER_OFF = 0;
    public static final int VALUE_AI_VIDEO_MATTING_ON = 1;
    public static final int VALUE_AI_VIDEO_MATTING_OFF = 0;
    public static final int VALUE_AI_CAMERA_MOVEMENT_ON = 1;
    public static final int VALUE_AI_CAMERA_MOVEMENT_OFF = 0;

    public static final int VALUE_CLICK_ON = 1;
    public static final int VALUE_CLICK_OFF = 0;


    /**
     * Indicate whether the user agreed to use the mobile data.
     */
    public static final String KEY_AGREE_USE_MOBILE_DATA = "agree_use_mobile_data";
    public static final String KEY_AGREE_STATEMENT = "agree_statement";

    public static final String LIVE_PHOTO_TIPS_HAD_SHOW = "live_photo_tips_had_show";
    public static final String WALLPAPERS_SEARCH_NON_INDEX_KEY = "wallpapers_search_non_index";
    public static final String FROM_THEME_STORE_FIRST_TIME = "from_theme_store_first_time";

    public static final String SYSTEM_DOWNLOAD_OPEN = "system_download_open";
    /**
     * Boxed Boolean. It is unboxed when passed to getBoolean's primitive defValue parameter.
     */
    public static final Boolean SYSTEM_DOWNLOAD_OPEN_DEFAULT = true;

    public static final String KEY_NEED_ADD_DEFAULT_THEMES = "need_add_default_themes";

    public static final String LIVE_PHOTO_USE_AI_PERMISSION = "live_photo_use_ai_permission";

    public static final String AI_WALLPAPER_SECRET_DOR_BOOT_TAG = "AI_WALLPAPER_SECRET_DOR_BOOT_TAG";

    public static final String AI_WALLPAPER_FIRST_INIT_LOCAL_DATA = "AI_WALLPAPER_FIRST_INIT_2D_3D_LOCAL_DATA";

    public static final String UPDATE_DROPPED_BIG_CLOCK_STYLE_FIRST_TIME = "update_dropped_big_clock_style_first_time";

    public static final String UPDATE_PHOTO_FRAME_STYLE_FIRST_TIME = "update_photo_frame_style_first_time";

    /**
     * Returns true whatever type the stored value has, even one that a later typed getter cannot
     * read.
     */
    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static boolean getBoolean(Context context, java.lang.String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a non-int value, such as one
     * written with putBoolean.
     */
    public static int getInt(Context context, java.lang.String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static java.lang.String getString(Context context, java.lang.String key, java.lang.String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, which limits the file to this app's user ID.
        return openPreferences(context, 0);
    }
    private static SharedPreferences openPreferences(Context context, int mode) {
        return context.getSharedPreferences("com.oplus.wallpapers.setting_wallpaper_histories", mode);
    }

    public static void putBoolean(Context context, java.lang.String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(key,value);
        // apply reports no failure and returns before the disk write, yet getters see the new
        // value immediately.
        edit.apply();
    }

    public static void putInt(Context context, java.lang.String key, int value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(key,value);
        edit.apply();
    }

    public static void putString(Context context, java.lang.String key, java.lang.String value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(key, value);
        edit.apply();
    }
}
