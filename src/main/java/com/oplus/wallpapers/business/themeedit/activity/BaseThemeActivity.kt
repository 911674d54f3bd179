/*
 * Base activity for theme edit pages that ties window setup, inset reporting and configuration
 * tracking to the activity lifecycle. onCreate applies the style, enables wide colour gamut when
 * supported and installs a decor-view insets listener that reports the bottom inset through
 * onNavigationBarChanged. It then registers with ConfigListenerManager, reads the intent extras,
 * restores the scroll flag and calls setupWindow. onConfigurationChanged forwards orientation
 * changes to onOrientationChanged only on large screens. The activity is its own CoroutineScope
 * backed by a MainScope; onDestroy releases the window, unregisters the listener and cancels that
 * scope.
 */
package com.oplus.wallpapers.business.themeedit.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import com.oplus.aiunit.vision.ColorModeUtils
import com.oplus.aiunit.vision.ConfigListenerManager
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.ScreenUtils
import com.oplus.aiunit.vision.ThemeActivityContract
import com.oplus.aiunit.vision.ThemeLogger
import com.oplus.aiunit.vision.ThemeUtils
import com.oplus.aiunit.vision.WindowUtils
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base activity of the theme edit pages.
 */
abstract class BaseThemeActivity : BaseDefaultDensityActivity(), ThemeActivityContract,
    CoroutineScope {

    companion object {
        private const val TAG = "BaseThemeActivity"
        private const val KEY_SETTING_WALLPAPER_PACKAGE = "setting_wallpaper_package"
        private const val KEY_SETTING_WALLPAPER_DATA = "setting_wallpaper_data"
        /**
         * Bundle key under which the scroll-with-screen flag is read back in onCreate.
         */
        protected const val SCROLL_KEY = "should_scroll_wallpaper_with_screen"
    }

    private val scope: CoroutineScope = MainScope()
    private val logger: ThemeLogger = ThemeLogger(TAG)
    private var themeSupported = false
    private var settingWallpaperPackage: String? = null
    private var settingWallpaperData: String? = null
    private var shouldScrollWithScreen = false
    /**
     * Starts at 0, the value of Configuration.ORIENTATION_UNDEFINED, so the first large-screen
     * configuration change with a defined orientation counts as a change.
     */
    private var orientation = 0
    /**
     * Delegates to the MainScope, so coroutines launched on this activity run on the main
     * dispatcher and are cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Current activity orientation Judge change
     *
     * @param newConfig format of config
     * @return true if the orientation differs from the recorded one
     */
    private fun isOrientationChanged(newConfig: Configuration): Boolean {
        return orientation != newConfig.orientation
    }

    /**
     * Update current direction of activity
     *
     * @param newConfig format of config
     */
    private fun updateOrientation(newConfig: Configuration) {
        orientation = newConfig.orientation
    }

    /**
     * Listens for window insets and reports the bottom inset and the slider bottom padding
     */
    private fun setInsetsListener(listener: (Int, Int) -> Unit) {
        // The navigation bar inset ignores visibility, so a hidden bar still counts. Example: a 48
        // px bar plus 20 px slider padding reports (68, 20). The insets are returned unchanged.
        window?.decorView?.setOnApplyWindowInsetsListener { v, insets ->
            val bottomPadding = insets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars()
            ).bottom
            val sliderBottomPadding = WindowUtils.getSliderBottomPadding(this)
            listener.invoke(bottomPadding + sliderBottomPadding, sliderBottomPadding)
            insets
        }
    }

    fun setupWindow(window: Window?) {
        window?.addFlags(Int.MIN_VALUE)
        window?.statusBarColor = Color.TRANSPARENT
        window?.navigationBarColor = Color.TRANSPARENT
        // These layout flags let content extend under the transparent navigation bar while keeping
        // insets stable. Each window call above is skipped when window is null.
        window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
        ScreenUtils.adaptWindow(window)
    }

    /**
     * Overrides should call super. Otherwise the recorded orientation never updates, and every
     * later large-screen configuration change looks like an orientation change.
     */
    protected open fun onOrientationChanged(newConfig: Configuration) {
        updateOrientation(newConfig)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DebugLog.d(TAG, "onConfigurationChanged config: $newConfig")
        logger.onConfigChanged()
        // On other screens the recorded orientation is not updated at all.
        if (ThemeUtils.isLargeScreen(this) && isOrientationChanged(newConfig)) {
            onOrientationChanged(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowUtils.applyActivityStyle(this, true)
        super.onCreate(savedInstanceState)
        DebugLog.d(TAG, "onCreate")
        if (ColorModeUtils.supportWideColorGamut(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }

        // Report whether a bottom inset exists and its height
        setInsetsListener { systemInset, navBottomHeightState ->
            onNavigationBarChanged(null, systemInset > 0, systemInset)
        }
        ConfigListenerManager.getInstance().register(this)

        themeSupported = ThemeUtils.isThemeSupported(this)

        WeakReference(applicationContext)

        // Each extra is null when the launching intent lacks it.
        settingWallpaperPackage = intent.getStringExtra(KEY_SETTING_WALLPAPER_PACKAGE)
        settingWallpaperData = intent.getStringExtra(KEY_SETTING_WALLPAPER_DATA)
        // A fresh launch has no saved state, so the flag defaults to false.
        shouldScrollWithScreen = savedInstanceState?.getBoolean(SCROLL_KEY) ?: false
        setupWindow(window)
    }

    override fun onDestroy() {
        // Cleanup runs before super.onDestroy; cancelling the scope stops any coroutines still
        // running in this activity.
        window?.let {
            WindowUtils.releaseWindow(it)
        }
        ConfigListenerManager.getInstance().unregister(this)
        scope.cancel()
        super.onDestroy()
    }
}
