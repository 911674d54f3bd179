/*
 * Answers screen and window questions for the activities: bar heights, display size and
 * orientation, large-screen state, dark mode and navigation mode. Bar heights try the
 * window-metrics insets first and fall back to framework dimension resources when an inset is 0.
 * Every immersive or full-screen check reduces to whether gesture navigation is on.
 */
package com.oplus.wallpapers.core.base.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.provider.Settings
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import com.oplus.wallpapers.rely.utils.DeviceStateUtil

/**
 * Screen, system bar and navigation-mode queries shared by the activities.
 */
object ScreenUtils {
    /**
     * Secure setting read by isGestureNavMode. A value of 2 means gesture navigation; any other
     * value, or a missing setting read as 0, means button navigation.
     */
    private const val NAVIGATION_MODE = "navigation_mode"
    private const val NAV_MODE_GESTURAL = 2
    /**
     * Smallest-width threshold in dp. Screens at 600 or more count as large, and a system
     * configuration below 600 restricts scale effects.
     */
    private const val LARGE_SCREEN_MIN_DP = 600
    const val SCREEN_STATE_SMALL = 0
    const val SCREEN_STATE_LARGE = 1

    /**
     * Looks up a framework dimension by name. A missing resource gives identifier 0, and the
     * height is then 0 rather than an exception.
     */
    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun getSystemBarHeight(): Int = systemDimen("navigation_bar_height")

    /**
     * Status bar inset from the maximum window metrics, counted whether or not the bar is shown. A
     * 0 inset falls back to the status_bar_height resource.
     */
    @JvmStatic
    fun getStatusBarsHeight(context: Context): Int =
        insetOf(context, WindowInsets.Type.statusBars()).top.takeIf { it > 0 } ?: getStatusBarHeight()

    /**
     * Same pattern for the navigation bar, using its bottom inset with the navigation_bar_height
     * resource as the fallback.
     */
    @JvmStatic
    fun getSystemBarsHeight(context: Context): Int =
        insetOf(context, WindowInsets.Type.navigationBars()).bottom.takeIf { it > 0 } ?: getSystemBarHeight()

    /**
     * WindowManager.getMaximumWindowMetrics and WindowInsets.Type need API level 30 or later.
     */
    private fun insetOf(context: Context, type: Int) =
        context.getSystemService(WindowManager::class.java).maximumWindowMetrics.windowInsets
            .getInsetsIgnoringVisibility(type)

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getRealSize(context: Context): Point {
        // Uses the maximum window metrics, so the size does not shrink when the app runs in a
        // smaller window.
        val bounds = context.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
        return Point(bounds.width(), bounds.height())
    }

    @JvmStatic
    fun isLandscapeDisplay(context: Context): Boolean = getRealSize(context).let { it.x > it.y }

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_MIN_DP

    @JvmStatic
    fun isTablet(): Boolean = DeviceStateUtil.isTablet()

    @JvmStatic
    fun isTablet(context: Context): Boolean = isTablet()

    /** [SCREEN_STATE_LARGE] while the screen is large (an unfolded fold device or a tablet). */
    @JvmStatic
    fun getScreenState(context: Context): Int =
        if (isLargeScreen(context)) SCREEN_STATE_LARGE else SCREEN_STATE_SMALL

    /** Scale effects are restricted on fold devices while they show the small screen. */
    @JvmStatic
    fun isScaleRestrictedDevice(): Boolean = DeviceStateUtil.isFold()

    /**
     * True whenever the system configuration's smallest width is below 600 dp, whatever kind of
     * device it is.
     */
    @JvmStatic
    fun isScaleRestrictedState(): Boolean =
        Resources.getSystem().configuration.smallestScreenWidthDp < LARGE_SCREEN_MIN_DP

    /**
     * Masks out everything but the night bits of uiMode, so other mode bits such as the UI type do
     * not change the result.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    /**
     * Reads the setting on every call, so a change of navigation mode shows up on the next query.
     */
    @JvmStatic
    fun isGestureNavMode(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, NAVIGATION_MODE, 0) == NAV_MODE_GESTURAL

    /** With gesture navigation the pages draw behind a transparent navigation bar. */
    @JvmStatic
    fun shouldUseTransparentNavigationBar(activity: Activity): Boolean = isGestureNavMode(activity)

    /**
     * isImmersiveSupported, isImmersiveMode, isImmersiveScreen and isFullScreen all return the
     * same answer as shouldUseTransparentNavigationBar.
     */
    @JvmStatic
    fun isImmersiveSupported(activity: Activity): Boolean = shouldUseTransparentNavigationBar(activity)

    @JvmStatic
    fun isImmersiveMode(activity: Activity): Boolean = shouldUseTransparentNavigationBar(activity)

    @JvmStatic
    fun isImmersiveScreen(activity: Activity): Boolean = shouldUseTransparentNavigationBar(activity)

    @JvmStatic
    fun isFullScreen(activity: Activity): Boolean = shouldUseTransparentNavigationBar(activity)

    /** Lets the window draw into the display cutout area as well. */
    @JvmStatic
    fun adaptWindow(window: Window?) {
        window ?: return
        // Edits the attributes and assigns them back, because assigning window.attributes is what
        // applies the changed layout parameters to the window.
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        }
    }
}

/**
 * Devices left out of the toolbar scroll effects (divider and title alpha): the light-weight OS,
 * which runs with reduced animations.
 */
@Suppress("UNUSED_PARAMETER")
fun isExcludedDevice(context: Context): Boolean = com.oplus.wallpapers.rely.utils.AppFeatureUtil.isLightWeightOs
