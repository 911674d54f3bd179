/*
 * Supplies the title text view for the depth wallpaper lock checkbox, found by id in the
 * lockscreen function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class DepthWallpaperLockTitleProvider(
    private val view: LockscreenFunctionView,
) : () -> TextView {
    override fun invoke(): TextView =
        view.findViewById(R.id.depth_wallpaper_lock_checkbox_title)
}
