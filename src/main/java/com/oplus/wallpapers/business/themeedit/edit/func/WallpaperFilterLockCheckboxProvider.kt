/*
 * Supplies the wallpaper filter lock icon checkbox by looking it up by id inside the lockscreen
 * function view.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox

internal class WallpaperFilterLockCheckboxProvider(
    private val view: LockscreenFunctionView,
) : () -> ThemeColorIconCheckbox {
    /**
     * The lookup runs again on every call, so nothing is cached between calls.
     */
    override fun invoke(): ThemeColorIconCheckbox =
        view.findViewById(R.id.wallpaper_filter_lock_checkbox)
}
