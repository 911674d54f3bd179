/*
 * Edge-to-edge setup in two calls. setupWindowMode lets the window draw under the bars and the
 * cutout with both bars transparent. setupWindowInsets then passes only the navigation-bar inset
 * to the content view, as bottom padding.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Lays the activity window out edge to edge (behind status bar, navigation bar and display cutout)
 * with transparent system bars. Called before super.onCreate so the window is set up before content.
 */
fun Activity.setupWindowMode() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // The attributes are assigned back to the window so that the cutout mode takes effect.
    window.attributes = window.attributes.apply {
        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
    // The window must draw the bar backgrounds itself for the colours set next to show.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Keeps the content clear of the navigation bar: the bottom system-bar inset becomes the content
 * view's bottom padding. The top is left to the page, which adds its own status-bar view.
 */
fun Activity.setupWindowInsets() {
    val content = findViewById<android.view.View>(android.R.id.content) ?: return
    ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
        view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        // The insets are returned unchanged, so child views still receive them.
        insets
    }
}
