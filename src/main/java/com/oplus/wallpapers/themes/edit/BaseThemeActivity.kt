/*
 * Base for theme-editing activities that makes the window edge-to-edge with transparent system
 * bars, reports the bottom inset to subclasses and tracks orientation changes on tablet or folded
 * devices. In onCreate an insets listener is installed on the decor view, and each insets pass
 * feeds the navigation-bar plus cutout height into onLayoutVisibilityChanged. The activity is its
 * own CoroutineScope, backed by a MainScope that is cancelled in onDestroy together with the
 * insets listener. Orientation is stored only through onOrientationChanged, so
 * onConfigurationChanged compares each new configuration against the last orientation passed
 * there.
 */
package com.oplus.wallpapers.themes.edit

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.helper.TagLogger
import com.oplus.wallpapers.core.base.listener.ThemeListener
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.clearInsetsListener
import com.oplus.wallpapers.rely.utils.getCutoutBottomInset
import com.oplus.wallpapers.rely.utils.updateOrientation
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseThemeActivity : BaseDefaultDensityActivity(), ThemeListener, CoroutineScope {

    private var isThemeSupported = false
    private var wallpaperPackage: String? = null
    private var wallpaperData: String? = null
    private var scrollWithScreen = false

    companion object {
        private const val TAG = "BaseThemeActivity"
        private const val EXTRA_WALLPAPER_PACKAGE = "setting_wallpaper_package"
        private const val EXTRA_WALLPAPER_DATA = "setting_wallpaper_data"
        private const val EXTRA_SHOULD_SCROLL_WALLPAPER = "should_scroll_wallpaper_with_screen"
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        LogUtils.log(TAG, "onConfigurationChanged config: $config")

        logger.onConfigChanged()

        // Phones never reach onOrientationChanged, so the stored orientation stays at its initial
        // value there.
        if (DeviceUtils.isTabletOrFolded(this) && isOrientationChanged(config)) {
            onOrientationChanged(config)
        }
    }

    /**
     * Starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, so on a tablet or folded
     * device the first configuration change carrying a real orientation counts as a change.
     */
    private var orientation = 0
    private val coroutineScope: CoroutineScope = MainScope()
    /**
     * Coroutines launched on this activity run in the MainScope context (SupervisorJob plus
     * Dispatchers.Main), so cancelling that scope in onDestroy stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val logger = TagLogger(TAG)

    override fun onCreate(savedInstanceState: Bundle?) {
        updateOrientation()
        super.onCreate(savedInstanceState)

        LogUtils.log(TAG, "onCreate")

        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            // Enable wide color gamut
            window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT)
        }

        observeWindowInsets { bottomPadding, _ ->
            val hasNavBar = bottomPadding > 0
            // The bar is reported as showing whenever the combined value is positive: a 0
            // navigation inset with a 40 cutout inset gives isShowing true and height 40.
            onLayoutVisibilityChanged(null, hasNavBar, bottomPadding)
        }

        com.garberex.appcompat.theme.a_2.h().a(this)
        isThemeSupported = DeviceUtils.isFoldingModeEnabled(this)
        val hostingContext = WeakReference(applicationContext)
        wallpaperPackage = intent.getStringExtra(EXTRA_WALLPAPER_PACKAGE)
        wallpaperData = intent.getStringExtra(EXTRA_WALLPAPER_DATA)
        // Defaults to false on a fresh start, when there is no saved state.
        scrollWithScreen = savedInstanceState?.getBoolean(EXTRA_SHOULD_SCROLL_WALLPAPER) ?: false

        applyImmersiveWindow(window)
    }

    override fun onDestroy() {
        // Removes the listener installed by observeWindowInsets before the scope is cancelled.
        window?.clearInsetsListener()
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * 根据windowInsets回调底部安全距离的值
     * @param onInsetsChanged <bottomPadding, cutoutPadding >
     */
    private fun observeWindowInsets(onInsetsChanged: (bottomPadding: Int, cutoutPadding: Int) -> Unit) {
        window?.decorView?.setOnApplyWindowInsetsListener { _, windowInsets ->
            val navigationBars = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
            val systemBarPadding = navigationBars.bottom
            val cutoutPadding = getCutoutBottomInset()
            // The first argument already includes the cutout, so the cutout value is counted in
            // both arguments.
            onInsetsChanged.invoke(systemBarPadding + cutoutPadding, cutoutPadding)
            windowInsets
        }
    }


    fun applyImmersiveWindow(window: Window?) {
        window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = Color.TRANSPARENT
        window?.navigationBarColor = Color.TRANSPARENT
        // These flags let content lay out behind the navigation bar, which is why subclasses need
        // the inset height for padding.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        SystemBarUtil.hideNavigationBar(window)
    }


    /** Called with whether a bottom system-bar inset exists and its height. */
    open fun onLayoutVisibilityChanged(layout: View?, isShowing: Boolean, height: Int) {
    }

    /**
     * Overrides must call super, or the stored orientation goes stale and later comparisons run
     * against the old value.
     */
    protected open fun onOrientationChanged(config: Configuration) {
        rememberOrientation(config)
    }


    private fun isOrientationChanged(newConfig: Configuration): Boolean {
        return orientation != newConfig.orientation
    }

    private fun rememberOrientation(newConfig: Configuration) {
        orientation = newConfig.orientation
    }
}
