/*
 * Supplies the title text view for the wallpaper filter lock checkbox, found by id in the
 * lockscreen function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class WallpaperFilterLockTitleProvider(
    private val view: LockscreenFunctionView,
) : () -> TextView {
    override fun invoke(): TextView =
        view.findViewById(R.id.wallpaper_filter_lock_checkbox_title)
}
