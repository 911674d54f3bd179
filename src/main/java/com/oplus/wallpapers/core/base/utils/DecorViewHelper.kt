/*
 * Makes the activity's window draw its own system-bar backgrounds and requests dark navigation-bar
 * icons, but only when barMode is 1. Any other value leaves the window unchanged.
 */
package com.oplus.wallpapers.core.base.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

object DecorViewHelper {
    fun setDecorFlags(activity: Activity, barMode: Int) {
        if (barMode == 1) {
            val decorView = activity.window.decorView
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}
