/*
 * Two window helpers for activities: one sets the requested orientation from the device type, and
 * the other removes the insets listener from the decor view.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Window

/**
 * Phones stay in portrait; tablets and unfolded foldables follow the sensor. Called before
 * super.onCreate so the orientation is in place when the window is set up.
 */
fun Activity.updateOrientation() {
    requestedOrientation = if (isTabletOrFolded()) {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

/** Removes the window-insets listener set on the decor view. */
fun Window.clearInsetsListener() {
    // Passing null drops whatever listener was set, so the decor view goes back to its default
    // insets handling.
    decorView.setOnApplyWindowInsetsListener(null)
}
