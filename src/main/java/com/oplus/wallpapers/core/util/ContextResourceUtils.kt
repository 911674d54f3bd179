/*
 * Converts between dp and pixels with the display density, reads the dim-wallpaper secure setting,
 * and pins the font scale for the boot-guide screens. wrapResources gives a private copy of the
 * configuration, so calling updateResources on that copy changes only the copy. Calling it
 * directly on an activity's resources, as setupActivity does, changes them in place.
 */
package com.oplus.wallpapers.core.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.provider.Settings
import com.oplus.wallpapers.rely.utils.DeviceUtil

/** Size conversions for values given in dp (e.g. a watch's screen size from its device info). */
object ContextResourceUtils {

    /** [dp] in pixels for [context]'s display density, rounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Double): Int = DeviceUtil.dpToPx(context, dp.toFloat())

    /**
     * Gives the same result as dpToPx under a second name.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Double): Int = dpToPx(context, dp)

    /** [px] pixels in dp for [context]'s display density, rounded. */
    @JvmStatic
    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /** A dimension given in dp as the pixel count the views use. */
    @JvmStatic
    fun getResourceInt(context: Context, dp: Double): Int = dpToPx(context, dp)

    /**
     * One key backs both checks. Any value makes the feature supported, but only 1 enables it, and
     * an absent key reads as 0, so enabled is then false.
     */
    private const val DARK_WALLPAPER_SETTING = "oplus_customize_settings_dark_wallpaper"

    /** Whether the system has the "dim wallpaper in dark mode" setting at all. */
    @JvmStatic
    fun isDarkWallpaperSupported(context: Context): Boolean =
        Settings.Secure.getString(context.contentResolver, DARK_WALLPAPER_SETTING) != null

    /** Whether the "dim wallpaper in dark mode" setting is on (1). */
    @JvmStatic
    fun isDarkWallpaperEnabled(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, DARK_WALLPAPER_SETTING, 0) == 1

    /** A private Resources object (boot guide), so fixing its configuration leaves the shared one alone. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun wrapResources(resources: Resources): Resources =
        Resources(resources.assets, resources.displayMetrics, Configuration(resources.configuration))

    /** Pins the font scale to the default, so the boot-guide layout does not grow with the user's font size. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun updateResources(resources: Resources) {
        val config = resources.configuration
        // The configuration is edited in place and pushed only when it differs, so a scale already
        // at 1.0 skips updateConfiguration.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /** Applies the pinned configuration to [activity]'s resources before it inflates views. */
    @JvmStatic
    fun setupActivity(activity: Activity) {
        updateResources(activity.resources)
    }
}
