package com.oplus.wallpapers.core.util

import android.content.Context
import android.provider.Settings
import com.oplus.wallpapers.rely.utils.DeviceUtil

/** Size conversions for values given in dp (e.g. a watch's screen size from its device info). */
object ContextResourceUtils {

    /** [dp] in pixels for [context]'s display density, rounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Double): Int = DeviceUtil.dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context, dp: Double): Int = dpToPx(context, dp)

    /** A dimension given in dp as the pixel count the views use. */
    @JvmStatic
    fun getResourceInt(context: Context, dp: Double): Int = dpToPx(context, dp)

    private const val DARK_WALLPAPER_SETTING = "oplus_customize_settings_dark_wallpaper"

    /** Whether the system has the "dim wallpaper in dark mode" setting at all. */
    @JvmStatic
    fun isDarkWallpaperSupported(context: Context): Boolean =
        Settings.Secure.getString(context.contentResolver, DARK_WALLPAPER_SETTING) != null

    /** Whether the "dim wallpaper in dark mode" setting is on (1). */
    @JvmStatic
    fun isDarkWallpaperEnabled(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, DARK_WALLPAPER_SETTING, 0) == 1
}
