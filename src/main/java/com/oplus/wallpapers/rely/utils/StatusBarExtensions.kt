/*
 * Asks the window to paint its own bar backgrounds and makes the status bar transparent. The
 * layout flags are ORed into the current systemUiVisibility, so bits set elsewhere survive.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Lets the content draw behind a fully transparent status bar (callable before setContentView). */
fun Activity.setStatusBarTransparent() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
