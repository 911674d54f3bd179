/*
 * Reads and writes keyguard-related values in the system settings tables through the context's
 * content resolver. Flags are stored as the strings "true" or "false", and numbers are stored as
 * ints. Each call is a standalone read or write, and nothing is cached or kept here between calls.
 */
package com.oplus.wallpapers.core.util

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

object KeyguardSettings {
    const val TRUE = "true"
    const val FALSE = "false"

    fun setFirstGuideShown(context: Context, isShown: Boolean) {
        Settings.System.putString(
            context.contentResolver,
            "has_shown_first_guide_panel",
            if (isShown) TRUE else FALSE
        )
    }

    @JvmStatic
    fun getPersonalityData(context: Context): String? {
        return Settings.System.getString(
            context.contentResolver,
            "keyguard_style_personality_data"
        )
    }

    fun isSystemColorFollowStaticWallpaper(context: Context): Boolean {
        val isFollow = Settings.System.getString(
            context.contentResolver,
            "is_system_color_follow_static_wallpaper"
        )
        // Only the exact string "true" counts as following; a missing setting (null) or any other
        // value yields false.
        return !TextUtils.isEmpty(isFollow) && isFollow == TRUE
    }

    @JvmStatic
    fun isPanoramicAodSupported(context: Context?): Boolean {
        // Reads the Secure table with a default of 0, so an absent value means unsupported; only
        // the stored value 1 returns true.
        return Settings.Secure.getInt(
            context?.contentResolver,
            "oplus_keyguard_panoramic_aod_support",
            0
        ) == 1
    }

    @JvmStatic
    fun setAodWallpaperContentHeight(context: Context, height: Int) {
        Settings.System.putInt(
            context.contentResolver,
            "oplus_keyguardstyle_aod_wallpaper_content_height",
            height
        )
    }

    @JvmStatic
    fun isToolTipsShown(context: Context): Boolean {
        val isShownToolTips = Settings.System.getString(
            context.contentResolver,
            "is_tool_tips_already_show"
        )
        return !TextUtils.isEmpty(isShownToolTips) && isShownToolTips == TRUE
    }

    @JvmStatic
    fun setToolTipsShown(context: Context, isShown: Boolean) {
        Settings.System.putString(
            context.contentResolver,
            "is_tool_tips_already_show",
            if (isShown) TRUE else FALSE
        )
    }
}
