/*
 * Extension functions on Activity set the status and navigation bars: colours, transparency,
 * immersive layout flags, icon tint and the navigation-bar inset height. SystemBarHelper forwards
 * to them as @JvmStatic methods so Java callers can use them. The immersive and icon-tint
 * functions read the decor view's current systemUiVisibility, change some bits and write it back,
 * so unrelated flags set elsewhere are kept. setTransparentBars adds
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setting the colours, since the window paints bar
 * colours only with that flag.
 */
package com.oplus.wallpapers.core.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowInsets
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import com.garberex.appcompat.darkmode.a_2
import com.google.android.material.appbar.AppBarLayout

/* ---------- 状态栏颜色 ---------- */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/* ---------- 导航栏颜色 ---------- */
fun Activity.setNavigationBarColor(color: Int) {
    window.navigationBarColor = color
    // Only the exact value 0 (Color.TRANSPARENT) turns off contrast enforcement, so the system
    // adds no scrim behind a fully transparent bar. Other colours leave enforcement as it was.
    if (color == 0) window.setNavigationBarContrastEnforced(false)
}

/* ---------- 透明状态/导航栏 ---------- */
fun Activity.setTransparentBars() {
    window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    setStatusBarColor(Color.TRANSPARENT)
    setNavigationBarColor(Color.TRANSPARENT)
}

/* ---------- 沉浸式模式 ---------- */
fun Activity.setImmersiveMode(immersive: Boolean) {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility.let {
        // Both branches only OR flags in. The false branch adds the same set without
        // SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.
        if (immersive) it or (SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_STABLE)
        else it or (SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
}

/* ---------- 状态栏文字/图标颜色 ---------- */
fun Activity.setLightStatusBar(useLightIcon: Boolean) {
    val decorView = window.decorView
    val visibility = decorView.systemUiVisibility
    val cleared = visibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    // When a_2.a(this) returns true, both light-bar flags are cleared and useLightIcon is ignored.
    // Otherwise only the status-bar flag changes, with SYSTEM_UI_FLAG_LAYOUT_STABLE added in the
    // light-icon branch.
    val target = if (a_2.a(this))
        visibility and (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()   // 深色模式清零
    else
        if (useLightIcon) cleared or SYSTEM_UI_FLAG_LAYOUT_STABLE  // 浅色图标
        else cleared or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR              // 深色图标

    decorView.systemUiVisibility = target
}

/* ---------- 导航栏高度 ---------- */
fun Activity.getNavigationBarHeight(): Int =
    windowManager.currentWindowMetrics.run {
        // The inset is read even while the bar is hidden, and only its bottom edge is used. A
        // navigation bar placed at the side, as in some landscape layouts, therefore gives 0.
        windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.navigationBars()
        ).bottom
    }

/* ---------- AppBarLayout 状态栏 Padding ---------- */
fun AppBarLayout.applyStatusBarPadding() = setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0)

/**
 * Object form of the helpers above, the way callers name them (SystemBarHelper.x(activity, ...)).
 */
object SystemBarHelper {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) = activity.setStatusBarColor(color)

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, color: Int) = activity.setNavigationBarColor(color)

    @JvmStatic
    fun setTransparentBars(activity: Activity) = activity.setTransparentBars()

    @JvmStatic
    fun setImmersiveMode(activity: Activity, immersive: Boolean) = activity.setImmersiveMode(immersive)

    // Same call as setImmersiveMode, so both names apply identical flags.
    @JvmStatic
    fun setStatusBarImmersive(activity: Activity, immersive: Boolean) = activity.setImmersiveMode(immersive)

    @JvmStatic
    fun setLightStatusBar(activity: Activity, useLightIcon: Boolean) = activity.setLightStatusBar(useLightIcon)

    /** Dark navigation-bar icons unless [useLightIcon]; dark mode clears the flag. */
    @JvmStatic
    fun setLightNavigationBar(activity: Activity, useLightIcon: Boolean) {
        val decorView = activity.window.decorView
        val cleared = decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        decorView.systemUiVisibility =
            if (a_2.a(activity) || useLightIcon) cleared else cleared or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int = activity.getNavigationBarHeight()

    @JvmStatic
    fun applyStatusBarPadding(appBarLayout: AppBarLayout) = appBarLayout.applyStatusBarPadding()
}
