/*
 * Reads system bar sizes and settings and sets status and navigation bar colors and visibility
 * flags on an activity window. setTransparentSystemBars is the main path: it sets the colors,
 * builds the status bar flags from night mode or from is_status_white through
 * getStatusBarAppearanceFlags, then hands the flags to applyTransparentNavigationBar, which adds
 * immersive layout only when the system setting hides the navigation bar. Only the navigation bar
 * height is rescaled by adaptDimenToDisplay.
 */
package com.oplus.wallpapers.core.ability.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.garberex.appcompat.darkmode.DarkModeHelper
import com.garberex.appcompat.version.COUIVersionUtil
import com.oplus.wallpapers.rely.R

object SystemBarUtil {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun adaptDimenToDisplay(context: Context, dimen: Int): Int {
        val resources = context.resources
        val metricsSource = resources.displayMetrics

        val metricsTarget = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(metricsTarget)

        val densityDistortion = metricsTarget.density / metricsSource.density
        return if (metricsTarget.density != metricsSource.density) {
            (dimen * densityDistortion + 0.5f).toInt()
        } else dimen
    }

    /**
     * 根据语义色计算状态栏文字颜色的标识位
     *
     * @param flags 亮色、暗色模式切换的标识位
     */
    @JvmStatic
    fun getStatusBarAppearanceFlags(mActivity: Activity, flags: Int): Int {
        var mFlags = flags
        if (!mActivity.resources.getBoolean(R.bool.is_status_white)) {
            // 如果语义色定义为状态字符是暗色(即需要亮色背景)，那么即使在暗色模式也应该使用暗色字符
            mFlags = mFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // 如果语义色定义为状态字符是亮色
            mFlags = mFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        return mFlags
    }

    /**
     * 获取导航栏高度
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        // A null context gives 0.
        var result = 0
        if (context == null) {
            return result
        }
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        result = resources.getDimensionPixelSize(resourceId)
        result = adaptDimenToDisplay(context, result)
        return result
    }

    /**
     * 获取状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // A missing status_bar_height dimen gives an id of 0, so the height stays 0; this value is
        // not density-adapted.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun hideNavigationBar(window: Window?) {
        // A null window or a decor view without an insets controller makes this a no-op; the
        // hidden bar returns transiently on a swipe.
        val windowInsetsController = window?.decorView?.windowInsetsController
        windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Check the Navigation Bar is hidden or not.
     */
    @JvmStatic
    fun isNavigationBarHidden(context: Context): Boolean {
        // True only when hide_navigationbar_enable is 2 or 3; an absent setting reads as 0, giving
        // false.
        return Settings.Secure.getInt(
            context.contentResolver,
            "hide_navigationbar_enable", 0
        ) == 2 || Settings.Secure.getInt(
            context.contentResolver,
            "hide_navigationbar_enable", 0
        ) == 3
    }

    @JvmStatic
    fun applyTransparentNavigationBar(
        mActivity: Activity,
        isTransparentNavBar: Boolean,
        flags: Int
    ) {
        val window = mActivity.window
        if (isTransparentNavBar && isNavigationBarHidden(mActivity)) {
            // Overwrites the visibility with the given flags plus immersive-sticky, fullscreen,
            // hide-navigation and stable layout; when either condition fails the window is left as
            // is.
            window.decorView.systemUiVisibility =
                (flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.isNavigationBarContrastEnforced = false
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 设置系统栏颜色及样式
     */
    @JvmStatic
    fun setTransparentSystemBars(mActivity: Activity, isTransparentNavBar: Boolean) {
        val window = mActivity.window
        val decorView = mActivity.window.decorView
        // Setting LAYOUT_FULLSCREEN first makes it the base that flags is read back from below.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = mActivity.resources.getColor(R.color.status_bar_color)
        window.navigationBarColor = mActivity.resources.getColor(R.color.navigation_bar_color)
        var flags = decorView.systemUiVisibility
        val dpVersion = COUIVersionUtil.getOSVersionCode()
        // In night mode the light status and navigation bar bits are cleared; otherwise
        // is_status_white decides. When the version check fails, flags keeps only
        // LAYOUT_FULLSCREEN and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is not added.
        if (dpVersion >= 6 || dpVersion == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            flags = if (DarkModeHelper.isNightMode(mActivity)) {
                flags and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
            } else {
                getStatusBarAppearanceFlags(mActivity, flags)
            }
            decorView.systemUiVisibility = flags
        }
        applyTransparentNavigationBar(mActivity, isTransparentNavBar, flags)
    }
}
