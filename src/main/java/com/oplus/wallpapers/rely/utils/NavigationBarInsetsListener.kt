/*
 * Window insets listener that changes nothing and hands the insets back as given.
 */
package com.oplus.wallpapers.rely.utils

import android.view.View
import android.view.WindowInsets

object NavigationBarInsetsListener : (View, WindowInsets) -> WindowInsets {
    override fun invoke(view: View, windowInsets: WindowInsets): WindowInsets {
        return windowInsets
    }
}
