/*
 * Stateless checks that read the context's configuration, a secure setting and the system bar
 * helper, plus one call that styles the status bar icons. shouldUseNavBarHeight combines the
 * device check, the bar visibility check and the navigation mode check. check applies isDarkMode
 * to the window's insets controller.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import androidx.core.view.WindowCompat
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil

/**
 * System bar and night-mode checks used by the wallpaper creation pages. Bar sizes come from
 * [SystemBarUtil].
 */
object DarkModeChecker {

    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun getStatusBarHeight(context: Context): Int = SystemBarUtil.getStatusBarHeight(context)

    fun getNavBarHeight(context: Context): Int = SystemBarUtil.getNavigationBarHeight(context)

    fun isNavBarHidden(context: Context): Boolean = SystemBarUtil.isNavigationBarHidden(context)

    /**
     * True when the device shows the classic three-button bar ("navigation_mode" 0), whose
     * height is the system dimension rather than the gesture inset.
     */
    fun shouldUseNavBarHeight(context: Context): Boolean =
        DeviceUtils.hasNavigationBar(context) && !isNavBarHidden(context) &&
            Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0) == 0

    /**
     * Matches the status bar icons to the night mode: dark icons on a light page, light icons
     * in dark mode.
     */
    fun check(activity: Activity) {
        // An activity without a window is left unstyled.
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            !isDarkMode(activity)
    }
}
