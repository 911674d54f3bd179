/*
 * Supplies the title text view for the change-wallpaper lock checkbox, found by id in the
 * lockscreen function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.widget.TextView
import com.oplus.wallpapers.business.themeedit.R

internal class ChangeWallpaperLockTitleProvider(
    private val view: LockscreenFunctionView,
) : () -> TextView {
    override fun invoke(): TextView = view.findViewById(R.id.change_wallpaper_lock_checkbox_title)
}
